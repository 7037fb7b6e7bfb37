/*
 * Edits a category's description lines from an admin menu button that keeps a cursor, index, over
 * those lines. Plain left or right clicks move the cursor forward and wrap around. Shift right
 * click deletes the line under the cursor. Shift left and middle clicks close the inventory and
 * start a chat conversation, where TextChangePrompt hands the typed text to a callback that
 * appends or replaces a line and saves the category. After each cursor move or delete, the new
 * position is passed to the owning EditCategoryMenu through setIndex.
 */
package org.lanrirex.xpshop.menu.admin.editor.category.button;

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
import org.lanrirex.xpshop.data.Category;
import org.lanrirex.xpshop.menu.admin.editor.category.EditCategoryMenu;

@AllArgsConstructor
public class EditDescriptionButton extends Button {

    /**
     * Editor menu that owns this button; it receives the cursor through setIndex and is reopened
     * by the prompt.
     */
    private EditCategoryMenu menu;
    private Category category;
    /**
     * Zero-based position of the selected description line, kept in range by the scroll and delete
     * branches.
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

        // Lines are numbered from 0, and the one at index is shown green while the rest are grey;
        // an empty description shows only the spacer and hint lines.
        int i = 0;
        for(String s : this.category.getDescription()) {
            toReturn.add(ChatColor.translate(((this.index == i) ? "&a" : "&7") + (i) + ". &f" + ChatColor.translate(s)));
            ++ i;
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
    public void clicked(Player player, int slot, ClickType clickType) {
        if(clickType.equals(ClickType.MIDDLE)) {
            // The inventory is closed so the player can type in chat, and local echo is off so the
            // typed text is not repeated back to them.
            player.closeInventory();
            TextChangePrompt stringPrompt = new TextChangePrompt(this.menu, this.category, input -> {
                if (!this.category.getDescription().isEmpty()) this.category.getDescription().remove(this.index);
                this.category.getDescription().add(this.index, input);
                this.category.save();
            });

            ConversationFactory factory = new ConversationFactory(XPShop.getInstance())
                    .withFirstPrompt(stringPrompt)
                    .withLocalEcho(false);
            player.beginConversation(factory.buildConversation(player));
            return;
        }

        // A left or right click without shift only scrolls forward, wrapping to 0: with 3 lines,
        // index 2 becomes 3 and then resets to 0.
        if(!clickType.isShiftClick()) {
            player.playSound(player.getLocation(), Sound.WOOD_CLICK, 1.0f, 1.0f);
            ++ this.index;
            if(this.index >= this.category.getDescription().size()) {
                this.index = 0;
            }

            this.menu.setIndex(this.index);
            return;
        }

        // Shift left click appends the typed text to the end of the list rather than inserting it
        // at index.
        if(clickType.isLeftClick()) {
            player.closeInventory();
            TextChangePrompt stringPrompt = new TextChangePrompt(this.menu, this.category, input -> {
               this.category.getDescription().add(input);
                this.category.save();
            });

            ConversationFactory factory = new ConversationFactory(XPShop.getInstance())
                    .withFirstPrompt(stringPrompt)
                    .withLocalEcho(false);
            player.beginConversation(factory.buildConversation(player));
            return;
        }

        // Shift right click removes the line at index and then steps back one. With 3 lines and
        // index 2 you get 2 lines and index 1; with index 0 it drops to -1 and resets to 0.
        if(clickType.isRightClick()) {
            if (!this.category.getDescription().isEmpty()) this.category.getDescription().remove(this.index);
            this.category.save();

            -- this.index;
            if(this.index < 0 || this.index >= this.category.getDescription().size()) {
                this.index = 0;
            }
            this.menu.setIndex(this.index);
        }
    }

    @Getter
    @AllArgsConstructor
    public static class TextChangePrompt extends StringPrompt {

        private Menu menu;
        private Category category;
        private Callback<String> callback;

        @Override
        public String getPromptText(ConversationContext conversationContext) {
            return ChatColor.YELLOW + "Please type the text for the description. Type " + ChatColor.RED + "cancel" + ChatColor.YELLOW + " to cancel.";
        }

        @Override
        public Prompt acceptInput(ConversationContext conversationContext, String input) {
            Player sender = (Player) conversationContext.getForWhom();

            // "cancel" matches in any letter case and ends the conversation without running the
            // callback. Any other input reopens the menu first and then runs the callback.
            if(input.equalsIgnoreCase("cancel")) {
                this.menu.openMenu(sender);
                conversationContext.getForWhom().sendRawMessage(ChatColor.RED + "Category description change/addition process cancelled.");
                return Prompt.END_OF_CONVERSATION;
            } else {
                this.menu.openMenu(sender);
                this.callback.callback(input);
                return Prompt.END_OF_CONVERSATION;
            }
        }


    }
}
