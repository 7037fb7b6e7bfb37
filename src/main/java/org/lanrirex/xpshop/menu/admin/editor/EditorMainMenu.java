/*
 * Editor hub reached from the admin panel: a 27-slot menu with a products button and a categories
 * button. Each button shows the current count from the shop handler and opens a list menu built
 * from a copy of that handler's values. The menu keeps the menu it was opened from, and on close
 * it schedules that menu to reopen one tick later.
 */
package org.lanrirex.xpshop.menu.admin.editor;

import cc.fyre.proton.menu.Button;
import cc.fyre.proton.menu.Menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.menu.admin.editor.category.CategoriesMenu;
import org.lanrirex.xpshop.menu.admin.editor.packages.ProductsMenu;

@AllArgsConstructor
public class EditorMainMenu extends Menu {

    /**
     * Menu to return to on close. It is set by the Lombok all-args constructor, the only
     * constructor this class has.
     */
    private Menu menu;


    @Override
    public String getTitle(Player player) {
        return "Editor";
    }

    @Override
    public Menu findMenu() {
        return this;
    }

    @Override
    public void onClose(Player player) {
        // Reopening is deferred by one server tick through the Bukkit scheduler, so it does not
        // run inside the close handling of the current inventory.
        XPShop.getInstance().getServer().getScheduler().runTaskLater(XPShop.getInstance(), () -> {
            menu.openMenu(player);
        }, 1L);
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> toReturn = new HashMap<>();


        toReturn.put(11, new Button() {
            @Override
            public String getName(Player player) {
                return ChatColor.translate("&6&lProducts");
            }

            @Override
            public List<String> getDescription(Player player) {
                // The count is read each time the description is built, so a rebuild shows
                // products added since the menu opened.
                return Arrays.asList(
                        "",
                        ChatColor.translate("&6&l┃ &fTotal Products: &e" + XPShop.getInstance().getXpShopHandler().getProducts().size()),
                        "",
                        ChatColor.GREEN + "Click to view all products"
                );
            }

            @Override
            public Material getMaterial(Player player) {
                return Material.CHEST;
            }

            @Override
            public void clicked(Player player, int slot, ClickType clickType) {
                player.closeInventory();
                // A new ArrayList of the map's values is passed, so the list menu gets its own
                // list rather than a live view of the handler's map. This menu is passed as the
                // list menu's parent.
                new ProductsMenu(EditorMainMenu.this.findMenu(), new ArrayList<>(XPShop.getInstance().getXpShopHandler().getProducts().values())).openMenu(player);
            }
        });

        toReturn.put(15, new Button() {
            @Override
            public String getName(Player player) {
                return ChatColor.translate("&6&lCategories");
            }

            @Override
            public List<String> getDescription(Player player) {
                return Arrays.asList(
                        "",
                        ChatColor.translate("&6&l┃ &fTotal Categories: &e" + XPShop.getInstance().getXpShopHandler().getCategories().size()),
                        "",
                        ChatColor.GREEN + "Click to view all categories"
                );
            }

            @Override
            public Material getMaterial(Player player) {
                return Material.HOPPER;
            }

            @Override
            public void clicked(Player player, int slot, ClickType clickType) {
                player.closeInventory();
                // Same pattern as products: a copied list of categories, with this menu as the
                // parent that CategoriesMenu reopens on close.
                new CategoriesMenu(EditorMainMenu.this.findMenu(), new ArrayList<>(XPShop.getInstance().getXpShopHandler().getCategories().values())).openMenu(player);

            }
        });

        return toReturn;
    }

    @Override
    public boolean isPlaceholder() {
        return true;
    }

    @Override
    public int size(Player player) {
        return 27;
    }
}
