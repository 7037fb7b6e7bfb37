/*
 * Menu button that sets a shop item's display material and data value from whatever the admin is
 * holding. Clicking closes the inventory and starts a conversation that asks the player to hold
 * the new item and type confirm. On confirmation, the prompt copies the held stack's type and data
 * byte onto the shop item, saves it and reopens the owning menu.
 */
package org.lanrirex.xpshop.menu.admin.editor.packages.button;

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
import org.lanrirex.xpshop.data.XPShopItem;

@AllArgsConstructor
public class EditMaterialButton extends Button {

    private Menu menu;
    private XPShopItem xpShopItem;

    @Override
    public String getName(Player player) {
        return ChatColor.GOLD.toString() + ChatColor.BOLD + "Change Material";
    }

    @Override
    public List<String> getDescription(Player player) {
        return Arrays.asList(
                "",
                ChatColor.translate("&6&l┃ &fCurrent: &e" + xpShopItem.getDisplayMaterial().name()),
                "",
                ChatColor.GREEN + "Click to modify this product's material"
        );
    }

    @Override
    public Material getMaterial(Player player) {
        // The icon is the item's current display material, so the button previews the present
        // choice.
        return xpShopItem.getDisplayMaterial();
    }

    @Override
    public void clicked(Player player, int i, ClickType clickType) {
        player.closeInventory();

        // Local echo is off; the prompt reads the held item only after the player types an answer.
        ConversationFactory factory = new ConversationFactory(XPShop.getInstance()).withFirstPrompt(new DisplayMaterialPrompt(menu, xpShopItem)).withLocalEcho(false);
        player.beginConversation(factory.buildConversation(player));
    }

    @AllArgsConstructor
    public static class DisplayMaterialPrompt extends StringPrompt {

        @Getter private Menu menu;
        @Getter private XPShopItem xpShopItem;

        @Override
        public String getPromptText(ConversationContext conversationContext) {
            return ChatColor.translate("&ePlease hold the new block/item and type &a'confirm' &eto confirm. Type &c'cancel' &eto cancel.");
        }

        @Override
        public Prompt acceptInput(ConversationContext conversationContext, String input) {
            Player sender = (Player) conversationContext.getForWhom();

            // Only "confirm" in any letter case goes ahead. Any other text, not just "cancel",
            // ends the process and reopens the menu.
            if (!input.equalsIgnoreCase("confirm")) {
                menu.openMenu(sender);
                conversationContext.getForWhom().sendRawMessage(ChatColor.RED + "Product Material setting process cancelled.");
                return END_OF_CONVERSATION;
            }

            // The held stack is read when the answer is typed, not when the button was clicked, so
            // the player can switch items in between.
            ItemStack itemStack = sender.getItemInHand().clone();

            // An empty hand shows up as AIR; that case ends the process without changing the item.
            if (itemStack == null || itemStack.getType() == Material.AIR) {
                sender.sendMessage(ChatColor.RED + "Cancelled process as you were holding nothing!");
                menu.openMenu(sender);

                return END_OF_CONVERSATION;
            }

            menu.openMenu(sender);
            // Data byte and material are both set before a single save, so the stored pair always
            // comes from the same held stack.
            xpShopItem.setData(itemStack.getData().getData());
            xpShopItem.setDisplayMaterial(itemStack.getType());
            xpShopItem.save();

            // Reports the type currently in hand, which is the type that was just stored.
            conversationContext.getForWhom().sendRawMessage(ChatColor.translate("&aSet the display material for &f" + xpShopItem.getProductId() + " &ato &f" + sender.getItemInHand().getType()));
            return Prompt.END_OF_CONVERSATION;
        }
    }

}
