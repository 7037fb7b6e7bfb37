/*
 * Builds the shop's entry menu: a three-row grid framed with glass panes, a book header showing
 * the player's XP balance and level, and one button per top-level category. A category appears at
 * its slot only if it is visible, is not a subcategory and has a non-zero slot. Clicking a
 * category opens a SubCategoryMenu when it has subcategories, otherwise a CategoryMenu. Both are
 * given this menu's findMenu() result as the menu to return to.
 */
package org.lanrirex.xpshop.menu.shop;

import cc.fyre.proton.menu.Button;
import cc.fyre.proton.menu.Menu;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.data.Category;
import org.lanrirex.xpshop.util.ExperienceManager;

public class MainMenu extends Menu {

    @Override
    public Menu findMenu() {
        return this;
    }

    @Override
    public boolean isAutoUpdate() {
        return true;
    }

    @Override
    public boolean isUpdateAfterClick() {
        return true;
    }

    @Override
    public String getTitle(Player player) {
        return "Main Menu";
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        final Map<Integer, Button> toReturn = new HashMap<>();

        // All 27 slots first get a pane with data value 7, so any slot not set later still shows
        // filler. The puts that follow overwrite chosen slots.
        for (int i = 0; i < 27; i++) {
            toReturn.put(i, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 7, ""));
        }
    
        // The top row is mirrored around the header at slot 4, with values 13, 13, 5, 8 on each
        // side.
        toReturn.put(0, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 13, ""));
        toReturn.put(1, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 13, ""));
        toReturn.put(2, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 5, ""));
        toReturn.put(3, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 8, ""));
        toReturn.put(4, new Button() {
            @Override
            public String getName(Player player) {
                return ChatColor.translate("&2&l&nXP Shop");
            }

            @Override
            public List<String> getDescription(Player player) {
                List<String> toReturn = new ArrayList<>();

                ExperienceManager experienceManager = new ExperienceManager(player);
                NumberFormat myFormat = NumberFormat.getInstance();
                myFormat.setGroupingUsed(true);

                toReturn.add("");
                // The bracketed level is whatever getLevelForExp returns for the current XP,
                // without the +1 that CategoryMenu adds to a price's level.
                toReturn.add(ChatColor.translate("&2&l┃ &fBalance: &a" + myFormat.format(experienceManager.getCurrentExp()) + " [Level " + experienceManager.getLevelForExp(experienceManager.getCurrentExp()) + "]"));
                toReturn.add("");
                toReturn.add(ChatColor.GREEN + "How do I get XP?");
                toReturn.add(ChatColor.translate("&2&l┃ &fKilling mobs"));
                toReturn.add(ChatColor.translate("&2&l┃ &fMining ores"));
                toReturn.add("");
                toReturn.add(ChatColor.GREEN + "What can boost my XP?");
                toReturn.add(ChatColor.translate("&2&l┃ &fLooting Swords"));
                toReturn.add(ChatColor.translate("&2&l┃ &fGrinder Set: &a2x Multiplier"));
                toReturn.add(ChatColor.translate("&2&l┃ &fEnd and Nether Mobs: &a2.5x Multiplier"));

                return toReturn;
            }

            @Override
            public Material getMaterial(Player player) {
                return Material.BOOK;
            }
        });
        toReturn.put(5, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 8, ""));
        toReturn.put(6, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 5, ""));
        toReturn.put(7, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 13, ""));
        toReturn.put(8, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 13, ""));
        toReturn.put(9, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 13, ""));
        // Categories are placed before the bottom-row panes, so a category at slot 17 to 26 is
        // overwritten by them. A category at slots 1 to 9 replaces a top pane, which leaves slots
        // 10 to 16 for categories. Slot 0 is skipped outright. If two categories share a slot, the
        // one iterated last wins.
        for (Map.Entry<String, Category> entry : XPShop.getInstance().getXpShopHandler().getCategories().entrySet()) {

            if (entry.getValue().isHidden()) continue;

            if (entry.getValue().isSubCategory()) continue;

            if (entry.getValue().getSlot() == 0) continue;

            toReturn.put(entry.getValue().getSlot(), new Button() {
                @Override
                public String getName(Player player) {
                    return ChatColor.translate(entry.getValue().getCategoryDisplayName());
                }

                @Override
                public List<String> getDescription(Player player) {
                    List<String> toReturn = new ArrayList<>();

                    List<String> description = entry.getValue().getDescription();
                    // A null or empty description still yields one blank line, so the subcategory
                    // block or click hint never sits on the first line.
                    if(description == null || description.isEmpty()) {
                        toReturn.add("");
                    } else {
                        for (String s : description) {
                            toReturn.add(ChatColor.translate(s));
                        }
                        toReturn.add("");
                    }

                    // findSubCategories is called again for the list and again on click. The
                    // header and click hint appear whenever the list is non-empty, even if every
                    // subcategory is hidden and none are listed.
                    if (!entry.getValue().findSubCategories().isEmpty()) {
                        toReturn.add(ChatColor.translate("&6&lSubcategories:"));
                        for (Category subCategory : entry.getValue().findSubCategories()) {
                            if (subCategory.isHidden()) continue;

                            // Colour codes are stripped from the subcategory's name, so every
                            // entry uses the same white formatting after the bar.
                            toReturn.add(ChatColor.translate("&6&l┃ &f" + ChatColor.stripColor(subCategory.getCategoryDisplayName())));
                        }
                        toReturn.add("");
                        toReturn.add(ChatColor.GREEN + "Click to view all subcategories");
                    } else {
                        toReturn.add(ChatColor.GREEN + "Click to view all products");
                    }

                    return toReturn;
                }

                @Override
                public Material getMaterial(Player player) {
                    return entry.getValue().getDisplayMaterial();
                }

                @Override
                public byte getDamageValue(Player player) {
                    return entry.getValue().getData();
                }

                @Override
                public void clicked(Player player, int slot, ClickType clickType) {
                    // The same subcategory test as in the description decides the target, so the
                    // hint text matches the menu that opens.
                    if (!entry.getValue().findSubCategories().isEmpty()) {
                        new SubCategoryMenu(entry.getValue(), findMenu()).openMenu(player);
                        return;
                    }
                    new CategoryMenu(entry.getValue(), findMenu()).openMenu(player);
                }
            });
        }

        // The bottom row mirrors the top, with 13 at the corners and 5 across slots 20 to 24.
        // Slots 10 to 16 keep the value-7 filler unless a category takes them.
        toReturn.put(17, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 13, ""));
        toReturn.put(18, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 13, ""));
        toReturn.put(19, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 13, ""));
        toReturn.put(20, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 5, ""));
        toReturn.put(21, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 5, ""));
        toReturn.put(22, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 5, ""));
        toReturn.put(23, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 5, ""));
        toReturn.put(24, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 5, ""));
        toReturn.put(25, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 13, ""));
        toReturn.put(26, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 13, ""));
        return toReturn;
    }
}
