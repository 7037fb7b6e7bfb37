/*
 * Sets a category's second glass data byte from a stained glass pane the admin holds. It works
 * like the first-glass editor but reads and writes the secondary value. A click closes the
 * inventory and starts a chat conversation. Typing "confirm" stores the data byte of a held
 * STAINED_GLASS_PANE and saves it, and every outcome reopens the given menu and ends the
 * conversation.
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
import org.bukkit.inventory.ItemStack;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.data.Category;

@AllArgsConstructor
public class EditSecondGlassButton extends Button {

    private Menu menu;
    private Category category;

    @Override
    public String getName(Player player) {
        return ChatColor.GOLD.toString() + ChatColor.BOLD + "Change Second Glass Data";
    }

    @Override
    public List<String> getDescription(Player player) {
        // Lore shows the stored secondary value as its raw byte.
        return Arrays.asList("", ChatColor.translate("&6&l┃ &fCurrent: &e" + this.category.getSecondaryGlassData()), "", ChatColor.GREEN + "Click to modify this category's second glass data");
    }

    @Override
    public Material getMaterial(Player player) {
        return Material.STAINED_GLASS_PANE;
    }

    /**
     * The pane icon carries the stored secondary byte, so it previews that setting.
     */
    @Override
    public byte getDamageValue(Player player) {
        return this.category.getSecondaryGlassData();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType) {
        player.closeInventory();
        ConversationFactory factory = new ConversationFactory(XPShop.getInstance())
                .withFirstPrompt(new GlassDataPrompt(this.menu, this.category))
                .withLocalEcho(false);
        player.beginConversation(factory.buildConversation(player));
    }

    /**
     * Nested class with the same simple name as the one in EditFirstGlassButton but separate from
     * it; it differs in prompt text and in the field it writes.
     */
    @Getter
    @AllArgsConstructor
    public static class GlassDataPrompt extends StringPrompt {

        private Menu menu;
        private Category category;

        @Override
        public String getPromptText(ConversationContext conversationContext) {
            return ChatColor.translate("&ePlease hold the second new stained glass pane and type &a'confirm' &eto confirm. Type &c'cancel' &eto cancel.");
        }

        @Override
        public Prompt acceptInput(ConversationContext conversationContext, String input) {
            Player sender = (Player) conversationContext.getForWhom();

            // Only "confirm" in any letter case goes on; any other text, not just "cancel", ends
            // with the cancelled message.
            if(input.equalsIgnoreCase("confirm")) {
                // The held stack is copied before it is inspected, so the player's item is left
                // unchanged.
                final ItemStack itemStack = sender.getItemInHand().clone();

                if (itemStack != null && itemStack.getType() != Material.AIR) {
                    if (itemStack.getType() == Material.STAINED_GLASS_PANE) {
                        this.menu.openMenu(sender);
                        // Only the pane's data byte is stored, into the secondary field; the first
                        // glass value is left untouched.
                        this.category.setSecondaryGlassData(itemStack.getData().getData());
                        this.category.save();
                        // The message names the held material, which here is always
                        // STAINED_GLASS_PANE, rather than the stored byte.
                        conversationContext.getForWhom().sendRawMessage(ChatColor.translate("&aSet the second glass data for &f" + this.category.getCategoryId() + " &ato &f" + sender.getItemInHand().getType()));
                        return Prompt.END_OF_CONVERSATION;
                    } else {
                        sender.sendMessage(ChatColor.RED + "Cancelled process as you were holding unwearable attire!");
                        this.menu.openMenu(sender);
                        return Prompt.END_OF_CONVERSATION;
                    }
                } else {
                    // An empty hand, seen as AIR, ends the conversation without changes.
                    sender.sendMessage(ChatColor.RED + "Cancelled process as you were holding nothing!");
                    this.menu.openMenu(sender);
                    return Prompt.END_OF_CONVERSATION;
                }
            } else {
                this.menu.openMenu(sender);
                conversationContext.getForWhom().sendRawMessage(ChatColor.RED + "Category Material setting process cancelled.");
                return Prompt.END_OF_CONVERSATION;
            }
        }


    }
}
