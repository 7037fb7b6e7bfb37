/*
 * Toggles whether a shop item is hidden, with a single click. The button's icon and lore reflect
 * the current state. Each click flips the flag, saves the item and tells the player the new state.
 */
package org.lanrirex.xpshop.menu.admin.editor.packages.button;

import cc.fyre.proton.menu.Button;
import cc.fyre.proton.menu.Menu;

import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.lanrirex.xpshop.data.XPShopItem;

@AllArgsConstructor
public class EditStatusButton extends Button {

    private Menu parentMenu;
    private XPShopItem xpShopItem;

    @Override
    public String getName(Player player) {
        return ChatColor.GOLD + ChatColor.BOLD.toString() + "Visibility";
    }

    @Override
    public List<String> getDescription(Player player) {
        return Arrays.asList(
                "",
                ChatColor.translate("&6&l┃ &fCurrent: &e" + (xpShopItem.isHidden() ? "&cHidden" : "&aVisible")),
                "",
                ChatColor.GREEN + "Click to modify this product's visibility"
        );
    }

    @Override
    public Material getMaterial(Player player) {
        // A redstone block marks a hidden item and an emerald block a visible one, so the state
        // shows without reading the lore.
        if (xpShopItem.isHidden()) {
            return Material.REDSTONE_BLOCK;
        }

        return Material.EMERALD_BLOCK;
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType) {
        // The flag is flipped and saved before the message is built, so the message reports the
        // new state, e.g. a visible item becomes Hidden after one click.
        this.xpShopItem.setHidden(!this.xpShopItem.isHidden());
        this.xpShopItem.save();

        player.sendMessage(ChatColor.translate("&6" + this.xpShopItem.getProductId() + " Status: &f" + (this.xpShopItem.isHidden() ? "&cHidden" : "&aVisible")));
    }
}
