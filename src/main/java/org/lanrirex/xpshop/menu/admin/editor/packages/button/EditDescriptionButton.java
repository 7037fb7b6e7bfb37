/*
 * Menu button that shows and edits a shop item's description lines, with a cursor index marking
 * one line. Plain clicks scroll the cursor, shift-left adds a line, shift-right deletes the marked
 * line and middle click rewrites it. Adding and rewriting close the inventory and open a chat
 * prompt; its callback changes the item's description list and saves the item. Cursor moves are
 * handed back to the owning EditProductMenu through setIndex, so the menu receives the position
 * after each scroll or delete.
 */
package org.lanrirex.xpshop.menu.admin.editor.packages.button;

import cc.fyre.proton.menu.Button;
import cc.fyre.proton.menu.Menu;
import cc.fyre.proton.util.Callback;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.ConversationFactory;
import org.bukkit.conversations.Prompt;
import org.bukkit.conversations.StringPrompt;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.data.XPShopItem;
import org.lanrirex.xpshop.menu.admin.editor.packages.EditProductMenu;

@AllArgsConstructor
public class EditDescriptionButton extends Button {

    private EditProductMenu menu;
    private XPShopItem xpShopItem;
    /**
     * Index of the marked description line; it is reset to 0 at the start of a click if it no
     * longer fits the list.
     */
    private int index;

    @Override
    public String getName(Player player) {
        return ChatColor.GOLD.toString() + ChatColor.BOLD + "Description";
    }

    @Override
    public List<String> getDescription(Player player) {
        List<String> toReturn = new ArrayList<>();

        toReturn.add("");

        int i = 0;
        // Lists each line with its zero-based number. The marked line's number is green and the
        // others gray, and each line's own colour codes are translated for display.
        for (String s : xpShopItem.getDescription()) {
            toReturn.add(ChatColor.translate(((index == i) ? "&a" : "&7") + i + ". &f" + ChatColor.translate(s)));
            i++;
        }

        toReturn.add("");
        toReturn.add(ChatColor.translate("&a&lSHIFT LEFT CLICK &ato add an item."));
        toReturn.add(ChatColor.translate("&c&lSHIFT RIGHT CLICK &cto delete this item."));
        toReturn.add(ChatColor.translate("&e&lLEFT/RIGHT CLICK &eto scroll"));
        toReturn.add(ChatColor.translate("&b&lMIDDLE CLICK &bto edit this item"));

        return toReturn;
    }

    @Override
    public Material getMaterial(Player player) {
        return Material.PAPER;
    }

    @Override
    public void clicked(Player player, int i, ClickType clickType) {
        // The description may have changed since the lore was drawn. Resetting here keeps the
        // later remove and insert calls inside the list bounds.
        if (index >= xpShopItem.getDescription().size()) index = 0;

        if (clickType.equals(ClickType.MIDDLE)) {
            player.closeInventory();
            TextChangePrompt stringPrompt = new TextChangePrompt(menu, xpShopItem, input -> {
                if (!xpShopItem.getDescription().isEmpty()) xpShopItem.getDescription().remove(index);
                xpShopItem.getDescription().add(index, input);
                xpShopItem.save();
            });

            ConversationFactory factory = new ConversationFactory(XPShop.getInstance()).withFirstPrompt(stringPrompt).withLocalEcho(false);
            player.beginConversation(factory.buildConversation(player));
        } else if (!clickType.isShiftClick()) {
            player.playSound(player.getLocation(), Sound.WOOD_CLICK, 1.0F, 1.0F);
            index++;

            if (index >= xpShopItem.getDescription().size()) {
                index = 0;
            }

            menu.setIndex(index);
        } else if (clickType.isLeftClick()) {
            player.closeInventory();

            TextChangePrompt stringPrompt = new TextChangePrompt(menu, xpShopItem, input -> {
                xpShopItem.getDescription().add(input);

                xpShopItem.save();
            });

            ConversationFactory factory = new ConversationFactory(XPShop.getInstance()).withFirstPrompt(stringPrompt).withLocalEcho(false);
            player.beginConversation(factory.buildConversation(player));

        } else if (clickType.isRightClick()) {
          // Shift-right removes the marked line straight away, with no prompt. The cursor then
          // steps back and is reset to 0 when it drops below zero or passes the end: with 2 lines
          // and index 0, one line remains and -1 becomes 0.
          if (!xpShopItem.getDescription().isEmpty()) xpShopItem.getDescription().remove(index);
          xpShopItem.save();

          index--;

          if (index < 0 || index >= xpShopItem.getDescription().size()) {
              index = 0;
          }

          menu.setIndex(index);
        }
    }

    /**
     * Chat prompt used for both adding and rewriting a line. It reopens the menu and then feeds
     * the answer to the callback chosen by the click branch.
     */
    @AllArgsConstructor
    public static class TextChangePrompt extends StringPrompt {

        @Getter private Menu menu;
        @Getter private XPShopItem xpShopItem;
        @Getter private Callback<String> callback;

        @Override
        public String getPromptText(ConversationContext conversationContext) {
            return ChatColor.YELLOW + "Please type the text for the description. Type " + ChatColor.RED + "cancel" + ChatColor.YELLOW + " to cancel.";
        }

        @Override
        public Prompt acceptInput(ConversationContext conversationContext, String s) {
            Player sender = (Player) conversationContext.getForWhom();

            // "cancel" in any letter case returns to the menu and never calls the callback,
            // leaving the description unchanged.
            if (s.equalsIgnoreCase("cancel")) {
                menu.openMenu(sender);
                conversationContext.getForWhom().sendRawMessage(ChatColor.RED + "Product description change/addition process cancelled.");
                return END_OF_CONVERSATION;
            }

            // The answer is passed on untranslated; getDescription translates colour codes when it
            // renders each line.
            menu.openMenu(sender);
            callback.callback(s);
            return Prompt.END_OF_CONVERSATION;
        }
    }

}
