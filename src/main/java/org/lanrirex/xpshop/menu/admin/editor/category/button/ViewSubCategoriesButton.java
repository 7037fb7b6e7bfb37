/*
 * Opens a list of a category's sub categories, and shows how many there are in the lore.
 * findSubCategories() is called on each render and click. The stored parent menu goes to the new
 * CategoriesMenu, and the click only opens it when the result has at least one entry.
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
import org.lanrirex.xpshop.menu.admin.editor.category.CategoriesMenu;

@AllArgsConstructor
public class ViewSubCategoriesButton extends Button {

    private Menu parentMenu;
    private Category category;

    @Override
    public String getName(Player player) {
        return ChatColor.GOLD + ChatColor.BOLD.toString() + "View Sub Categories";
    }

    @Override
    public List<String> getDescription(Player player) {
        return Arrays.asList("", ChatColor.translate("&6&l┃ &fSub Categories: &e" + category.findSubCategories().size()), "", ChatColor.GREEN + "Click to view all sub categories for this category.");
    }

    @Override
    public Material getMaterial(Player player) {
        return Material.BEACON;
    }

    @Override
    public void clicked(Player player, int i, ClickType clickType) {
        // With no sub categories the player gets a chat message and the current menu stays as it
        // is.
        if(category.findSubCategories().isEmpty()) {
            player.sendMessage(ChatColor.RED + "No subcategories found!");
            return;
        }
        // The list is fetched a second time here rather than reused from the emptiness check.
        new CategoriesMenu(parentMenu, category.findSubCategories()).openMenu(player);
    }
}
