/*
 * Edits a shop item's display slot through a chat conversation. Clicking the button closes the
 * inventory and starts SlotPrompt, which reads one line. If the line parses as an int, it stores
 * it as the slot, saves the item and reopens the editor menu. Cancel reopens the menu without
 * changes. Input that does not parse ends the conversation without reopening the menu.
 */
package org.lanrirex.xpshop.menu.admin.editor.packages.button;

import cc.fyre.proton.menu.Button;
import cc.fyre.proton.menu.Menu;

import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.minecraft.util.com.google.common.primitives.Ints;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.ConversationFactory;
import org.bukkit.conversations.Prompt;
import org.bukkit.conversations.StringPrompt;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.data.XPShopItem;

@AllArgsConstructor
public class EditSlotButton extends Button {

    private Menu menu;
    private XPShopItem xpShopItem;

    @Override
    public String getName(Player player) {
        return ChatColor.GOLD + ChatColor.BOLD.toString() + "Slot";
    }

    @Override
    public List<String> getDescription(Player player) {
        return Arrays.asList(
                "",
                ChatColor.translate("&6&l┃ &fCurrent: &e" + xpShopItem.getSlot()),
                "",
                ChatColor.GREEN + "Click to modify this product's slot"
        );
    }

    @Override
    public Material getMaterial(Player player) {
        return Material.COMPASS;
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType) {
        player.closeInventory();

        ConversationFactory factory = new ConversationFactory(XPShop.getInstance())
                .withFirstPrompt(new SlotPrompt(menu, xpShopItem))
                .withLocalEcho(false);

        player.beginConversation(factory.buildConversation(player));
    }

    @AllArgsConstructor
    @Getter
    public static class SlotPrompt extends StringPrompt {

        private Menu menu;
        private XPShopItem xpShopItem;

        @Override
        public String getPromptText(ConversationContext conversationContext) {
            return ChatColor.YELLOW + "Please type the new slot number for the product. Type " + ChatColor.RED + "cancel" + ChatColor.YELLOW + " to cancel.";
        }

        @Override
        public Prompt acceptInput(ConversationContext conversationContext, String input) {
            Player sender = (Player) conversationContext.getForWhom();

            if (input.equalsIgnoreCase("cancel")) {
                // Cancelling reopens the editor and leaves the slot as it was.
                this.menu.openMenu(sender);

                conversationContext.getForWhom().sendRawMessage(ChatColor.RED + "Product display name process cancelled.");

                return END_OF_CONVERSATION;
            }

            // Like the price prompt, this returns null for non-numeric, empty or out-of-range
            // input, so none of those reach setSlot.
            Integer number = Ints.tryParse(input);

            if (number == null) {
                conversationContext.getForWhom().sendRawMessage(ChatColor.RED + "This won't work!");
                // On this path the editor menu is not reopened, unlike the cancel and success
                // paths. The player is left with no open inventory.
                return END_OF_CONVERSATION;
            }

            // The menu is reopened only once the number is known to be valid.
            this.menu.openMenu(sender);

            // The value is not range-checked here, so any int is stored as given, e.g. "-1" or
            // "200".
            xpShopItem.setSlot(number);
            xpShopItem.save();

            conversationContext.getForWhom().sendRawMessage(ChatColor.translate("&6Set the product slot id for &f" + xpShopItem.getProductId() + " &6to &f" + input));

            return Prompt.END_OF_CONVERSATION;
        }
    }
}
