/*
 * Opens a paged list of a category's products for editing, and shows how many there are in the
 * lore. The products are fetched from the category on every render and click. The stored parent
 * menu is passed to the new ProductsMenu, so closing the product list reopens that parent.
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
import org.lanrirex.xpshop.menu.admin.editor.packages.ProductsMenu;

@AllArgsConstructor
public class ViewProductsButton extends Button {

    private Menu parentMenu;
    private Category category;

    @Override
    public String getName(Player player) {
        return ChatColor.GOLD + ChatColor.BOLD.toString() + "View Products";
    }

    @Override
    public List<String> getDescription(Player player) {
        return Arrays.asList("", ChatColor.translate("&6&l┃ &fProducts: &e" + category.findProducts().size()), "", ChatColor.GREEN + "Click to view all products for this category.");
    }

    @Override
    public Material getMaterial(Player player) {
        return Material.BEACON;
    }

    @Override
    public void clicked(Player player, int i, ClickType clickType) {
        // An empty result stops here with a chat message, so the products menu is never opened
        // with no entries.
        if(category.findProducts().isEmpty()) {
            player.sendMessage(ChatColor.RED + "No products found!");
            return;
        }
        new ProductsMenu(parentMenu, category.findProducts()).openMenu(player);
    }
}
