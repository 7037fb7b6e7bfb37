/*
 * Edits a shop item's price through a chat prompt instead of an inventory. Clicking the button
 * closes the inventory and starts a Bukkit conversation whose only prompt is PricePrompt.
 * PricePrompt takes one line of input and always reopens the editor menu: on cancel, on bad input
 * and on success. When the input parses as an int, it stores the value as the price and saves the
 * item. Every path ends the conversation after that single answer.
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
public class EditPriceButton extends Button {

    private Menu menu;
    private XPShopItem xpShopItem;

    @Override
    public String getName(Player player) {
        return ChatColor.GOLD + ChatColor.BOLD.toString() + "Price";
    }

    @Override
    public List<String> getDescription(Player player) {
        return Arrays.asList(
                "",
                ChatColor.translate("&6&l┃ &fOriginal Price: &6⛃&e" + xpShopItem.getPrice()),
                "",
                ChatColor.GREEN + "Click to modify this product's price"
        );
    }

    @Override
    public Material getMaterial(Player player) {
        return Material.GOLD_INGOT;
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType) {
        // The inventory is closed first so the player answers the prompt in chat.
        player.closeInventory();

        ConversationFactory factory = new ConversationFactory(XPShop.getInstance())
                .withFirstPrompt(new PricePrompt(menu, xpShopItem))
                .withLocalEcho(false);

        player.beginConversation(factory.buildConversation(player));
    }

    @AllArgsConstructor
    @Getter
    public static class PricePrompt extends StringPrompt {

        private Menu menu;
        private XPShopItem xpShopItem;

        @Override
        public String getPromptText(ConversationContext conversationContext) {
            return ChatColor.YELLOW + "Please type the new price for the product. (must be a number) Type " + ChatColor.RED + "cancel" + ChatColor.YELLOW + " to cancel.";
        }

        @Override
        public Prompt acceptInput(ConversationContext conversationContext, String input) {
            // This cast holds because clicked builds the conversation for a Player.
            Player sender = (Player) conversationContext.getForWhom();

            // Matching ignores case, so "CANCEL" also stops the process before any parsing.
            if (input.equalsIgnoreCase("cancel")) {
                this.menu.openMenu(sender);

                conversationContext.getForWhom().sendRawMessage(ChatColor.RED + "Product pricing process cancelled.");

                return END_OF_CONVERSATION;
            }

            // The menu is reopened before parsing, so the player gets back to the editor whether
            // or not the number is valid.
            this.menu.openMenu(sender);

            // tryParse returns null for text that is not a whole number, for an empty line, and
            // for values outside the int range, such as "3000000000". A negative answer such as
            // "-5" parses and is stored.
            Integer price = Ints.tryParse(input);

            if (price == null) {
                conversationContext.getForWhom().sendRawMessage(ChatColor.RED + "That is not a number!");
                // Bad input ends the conversation with the price unchanged. The player must click
                // the button again to retry.
                return END_OF_CONVERSATION;
            }

            xpShopItem.setPrice(price);
            xpShopItem.save();

            // The message echoes the raw input, so typing "250" sets the price to 250 and replies
            // "to 250 coins".
            conversationContext.getForWhom().sendRawMessage(ChatColor.translate("&6Set the price for &f" + xpShopItem.getProductId() + " &6to &f" + input + " coins&6."));

            return Prompt.END_OF_CONVERSATION;
        }
    }
}
