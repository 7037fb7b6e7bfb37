/*
 * Toggles whether a category is hidden with a single click and saves the change immediately. The
 * name, lore and icon all read category.isHidden() each time they are built, so they show the
 * current state: a redstone block when hidden, an emerald block when visible.
 */
package org.lanrirex.xpshop.menu.admin.editor.category.button;

import cc.fyre.proton.menu.Button;
import cc.fyre.proton.menu.Menu;

import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.lanrirex.xpshop.data.Category;

@AllArgsConstructor
public class EditStatusButton extends Button {

    private Menu parentMenu;
    private Category category;

    @Override
    public String getName(Player player) {
        return ChatColor.GOLD + ChatColor.BOLD.toString() + "Visibility" ;
    }

    @Override
    public List<String> getDescription(Player player) {
        return Arrays.asList(
                "",
                ChatColor.translate("&6&l┃ &fCurrent: &e" + (category.isHidden() ? "&cHidden" : "&aVisible")),
                "",
                ChatColor.GREEN + "Click to modify this category's visibility"
        );
    }

    @Override
    public Material getMaterial(Player player) {
        if(category.isHidden()) {
            return Material.REDSTONE_BLOCK;
        }
        return Material.EMERALD_BLOCK;
    }

    @Override
    public void clicked(Player player, int i, ClickType clickType) {
        // Each click flips the flag, so two clicks return it to its starting value. The save
        // follows so the new state is stored before the confirmation is sent.
        category.setHidden(!category.isHidden());
        category.save();
        player.sendMessage(ChatColor.translate("&6" + category.getCategoryId() + " Status: &f" + (category.isHidden() ? "&cHidden" : "&aVisible")));
    }
}
