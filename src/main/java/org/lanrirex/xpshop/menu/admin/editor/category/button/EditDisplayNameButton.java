/*
 * Renames a category. Any click on the name-tag button closes the inventory and starts a chat
 * conversation without local echo. DisplayNamePrompt then stores the typed text as the category's
 * display name, saves it, reopens the given menu and confirms in chat. Typing "cancel" in any
 * letter case leaves the name unchanged.
 */
package org.lanrirex.xpshop.menu.admin.editor.category.button;

import cc.fyre.proton.menu.Button;
import cc.fyre.proton.menu.Menu;

import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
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
public class EditDisplayNameButton extends Button {

    private Menu menu;
    private Category category;

    @Override
    public String getName(Player player) {
        return ChatColor.GOLD.toString() + ChatColor.BOLD + "Display Name";
    }

    @Override
    public List<String> getDescription(Player player) {
        // Lore shows the current display name between blank spacer lines, followed by the click
        // hint.
        return Arrays.asList("", ChatColor.translate("&6&l┃ &fCurrent: &e" + this.category.getCategoryDisplayName()), "", ChatColor.GREEN + "Click to modify this category's display-name");
    }

    @Override
    public Material getMaterial(Player player) {
        return Material.NAME_TAG;
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType) {
        // Every click type takes this same path; the inventory is closed so the answer can be
        // typed in chat.
        player.closeInventory();
        ConversationFactory factory = new ConversationFactory(XPShop.getInstance())
                .withFirstPrompt(new DisplayNamePrompt(this.menu, this.category))
                .withLocalEcho(false);
        player.beginConversation(factory.buildConversation(player));
    }

    @Getter
    @AllArgsConstructor
    public static class DisplayNamePrompt extends StringPrompt {

        private Menu menu;
        private Category category;

        @Override
        public String getPromptText(ConversationContext conversationContext) {
            return ChatColor.YELLOW + "Please type the new name for the category. Type " + ChatColor.RED + "cancel" + ChatColor.YELLOW + " to cancel.";
        }

        @Override
        public Prompt acceptInput(ConversationContext conversationContext, String input) {
            Player sender = (Player) conversationContext.getForWhom();

            // Only "cancel" aborts; any other text, including blank input, becomes the new name.
            if(input.equalsIgnoreCase("cancel")) {
                this.menu.openMenu(sender);
                conversationContext.getForWhom().sendRawMessage(ChatColor.RED + "Category display name process cancelled.");
                return Prompt.END_OF_CONVERSATION;
            } else {
                this.menu.openMenu(sender);
                // The input goes through ChatColor.translate before it is stored, so the saved
                // name holds the formatted form and not the raw text.
                this.category.setCategoryDisplayName(ChatColor.translate(input));
                this.category.save();
                // The whole confirmation is passed through translate, so the typed text is
                // formatted here as well.
                conversationContext.getForWhom().sendRawMessage(ChatColor.translate("&6Set the display-name for &f" + this.category.getCategoryId() + " &6to &f" + input));
                return Prompt.END_OF_CONVERSATION;
            }
        }


    }
}
