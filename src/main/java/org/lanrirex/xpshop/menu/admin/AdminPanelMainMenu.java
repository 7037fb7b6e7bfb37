/*
 * Entry menu of the admin panel. It is a three-row, 27-slot inventory with two buttons: one leads
 * to the shop editor and one to the statistics view. Each click builds a fresh submenu and opens
 * it for the clicking player.
 */
package org.lanrirex.xpshop.menu.admin;

import cc.fyre.proton.menu.Button;
import cc.fyre.proton.menu.Menu;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.lanrirex.xpshop.menu.admin.editor.EditorMainMenu;
import org.lanrirex.xpshop.menu.admin.statistic.StatisticMenu;

public class AdminPanelMainMenu extends Menu {

    @Override
    public String getTitle(Player player) {
        return "Admin Panel";
    }

    @Override
    public Menu findMenu() {
        return this;
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> toReturn = new HashMap<>();
        // Slot 11 is the third column of the middle row, and slot 15 mirrors it on the right.
        toReturn.put(11, new Button() {
            @Override
            public String getName(Player player) {
                return ChatColor.translate("&6&lEditor");
            }

            @Override
            public List<String> getDescription(Player player) {
                return Arrays.asList(
                        "",
                        ChatColor.GREEN + "Click to open the xp shop editor."
                );
            }

            @Override
            public Material getMaterial(Player player) {
                return Material.COMMAND;
            }

            @Override
            public void clicked(Player player, int slot, ClickType clickType) {
                // Passing this menu as the parent lets the editor bring the admin panel back when
                // the editor closes, as EditorMainMenu.onClose does one tick later.
                new EditorMainMenu(AdminPanelMainMenu.this.findMenu()).openMenu(player);
            }
        });
        toReturn.put(15, new Button() {
            @Override
            public String getName(Player player) {
                return ChatColor.translate("&6&lStatistics");
            }

            @Override
            public List<String> getDescription(Player player) {
                return Arrays.asList(
                        "",
                        ChatColor.GREEN + "Click to open the xp shop statistics."
                );
            }

            @Override
            public Material getMaterial(Player player) {
                return Material.GOLD_INGOT;
            }

            @Override
            public void clicked(Player player, int slot, ClickType clickType) {
                // The statistics menu receives the current epoch time in milliseconds, taken at
                // the moment of the click.
                new StatisticMenu(System.currentTimeMillis()).openMenu(player);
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
        // 27 slots is three rows of nine, enough for the middle-row buttons at 11 and 15.
        return 27;
    }
}
