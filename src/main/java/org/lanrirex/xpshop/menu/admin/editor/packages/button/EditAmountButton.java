/*
 * Menu button that lets an admin change a shop item's display amount through chat. Clicking closes
 * the inventory and starts a Bukkit conversation. Its single prompt reads one line, parses it as
 * an integer, stores it on the item, saves the item and reopens the owning menu. The button and
 * its prompt hold the same menu and item references, so the prompt changes the very item the menu
 * was built from.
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
public class EditAmountButton extends Button {

    private Menu menu;
    private XPShopItem xpShopItem;

    @Override
    public String getName(Player player) {
        return ChatColor.GOLD.toString() + ChatColor.BOLD + "Display Amount";
    }

    @Override
    public List<String> getDescription(Player player) {
        // Lore is a blank spacer, the current amount read from the item on every render, another
        // spacer, and the click hint.
        return Arrays.asList(
                "",
                ChatColor.translate("&6&l┃ &fCurrent: &e" + xpShopItem.getAmount()),
                "",
                ChatColor.GREEN + "Click to modify this product's display amount"
        );
    }

    @Override
    public Material getMaterial(Player player) {
        return Material.DIAMOND;
    }

    @Override
    public void clicked(Player player, int i, ClickType clickType) {
        player.closeInventory();

        // Local echo is off so the typed reply is not repeated back to the player. The prompt, not
        // this method, reopens the menu once an answer arrives.
        ConversationFactory factory = new ConversationFactory(XPShop.getInstance()).withFirstPrompt(new AmountPrompt(menu, xpShopItem)).withLocalEcho(false);
        player.beginConversation(factory.buildConversation(player));
    }

    @AllArgsConstructor
    public static class AmountPrompt extends StringPrompt {

        @Getter private Menu menu;
        @Getter private XPShopItem xpShopItem;

        @Override
        public String getPromptText(ConversationContext conversationContext) {
            return ChatColor.YELLOW + "Please type the new amount for the product. Type " + ChatColor.RED + "cancel" + ChatColor.YELLOW + " to cancel.";
        }

        @Override
        public Prompt acceptInput(ConversationContext conversationContext, String input) {
            Player sender = (Player) conversationContext.getForWhom();

            // "cancel" matches in any letter case and returns to the menu without touching the
            // item.
            if (input.equalsIgnoreCase("cancel")) {
                menu.openMenu(sender);
                conversationContext.getForWhom().sendRawMessage(ChatColor.RED + "Product amount process cancelled.");
                return END_OF_CONVERSATION;
            }

            // Ints.tryParse returns null instead of throwing for text such as "abc" or numbers
            // outside int range; "12" gives 12 and "-3" gives -3.
            Integer number = Ints.tryParse(input);

            // Unparseable input ends the conversation with an error message and leaves the amount
            // unchanged; this path does not reopen the menu.
            if (number == null) {
                conversationContext.getForWhom().sendRawMessage(ChatColor.RED + "This won't work!");
                return END_OF_CONVERSATION;
            }

            menu.openMenu(sender);
            xpShopItem.setAmount(number);
            xpShopItem.save();

            // The message echoes the raw typed text, so an answer of "007" is reported as "007"
            // while 7 is what gets stored.
            conversationContext.getForWhom().sendRawMessage(ChatColor.translate("&6Set the product amount for &f" + xpShopItem.getProductId() + " &6to &f" + input));
            return Prompt.END_OF_CONVERSATION;
        }
    }

}
