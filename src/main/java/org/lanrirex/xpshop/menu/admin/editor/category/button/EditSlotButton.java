/*
 * Lets an admin change a category's slot number through chat instead of the inventory. A click
 * closes the inventory and starts a Bukkit conversation whose only prompt, SlotPrompt, reads one
 * line of input. On a valid integer, the prompt reopens the stored menu, writes the number to the
 * category and saves it. The button hands its menu and category to a new prompt on each click, so
 * both classes act on the same objects.
 */
package org.lanrirex.xpshop.menu.admin.editor.category.button;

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
import org.lanrirex.xpshop.data.Category;

@AllArgsConstructor
public class EditSlotButton extends Button {

    /**
     * Menu reopened after the player answers; it is handed to the prompt unchanged.
     */
    private Menu menu;
    private Category category;

    @Override
    public String getName(Player player) {
        return ChatColor.GOLD + ChatColor.BOLD.toString() + "Slot";
    }

    @Override
    public List<String> getDescription(Player player) {
        return Arrays.asList( "", ChatColor.translate("&6&l┃ &fCurrent: &e" + category.getSlot()), "", ChatColor.GREEN + "Click to modify this category's slot");
    }

    @Override
    public Material getMaterial(Player player) {
        return Material.COMPASS;
    }

    @Override
    public void clicked(Player player, int i, ClickType clickType) {
        // The inventory is closed first so the player can type the answer in chat.
        player.closeInventory();
        ConversationFactory factory = new ConversationFactory(XPShop.getInstance())
                .withFirstPrompt(new SlotPrompt(menu, category)).withLocalEcho(false);
        player.beginConversation(factory.buildConversation(player));
    }

    @AllArgsConstructor @Getter
    public static class SlotPrompt extends StringPrompt {

        private Menu menu;
        private Category category;

        @Override
        public String getPromptText(ConversationContext conversationContext) {
            return ChatColor.YELLOW + "Please type the new slot number for the category. Type " + ChatColor.RED + "cancel" + ChatColor.YELLOW + " to cancel.";
        }

        @Override
        public Prompt acceptInput(ConversationContext conversationContext, String input) {
            Player sender = (Player) conversationContext.getForWhom();
            if (input.equalsIgnoreCase("cancel")) {
                menu.openMenu(sender);
                conversationContext.getForWhom().sendRawMessage(ChatColor.RED + "Product display name process cancelled.");
                return END_OF_CONVERSATION;
            }
            // Ints.tryParse gives null for text that is not a whole number or lies outside int
            // range. For example, "12" becomes 12, while "abc" or "99999999999" becomes null;
            // negative values such as "-3" are accepted.
            Integer i = Ints.tryParse(input);
            // On a null parse the conversation ends without reopening the menu and without
            // touching the category.
            if(i == null) {
                conversationContext.getForWhom().sendRawMessage(ChatColor.RED + "This won't work!");
                return END_OF_CONVERSATION;
            }
            menu.openMenu(sender);
            category.setSlot(i);
            category.save();
            conversationContext.getForWhom().sendRawMessage(ChatColor.translate("&6Set the category slot id for &f" + category.getCategoryId() + " &6to &f" + input));
            return END_OF_CONVERSATION;
        }
    }
}
