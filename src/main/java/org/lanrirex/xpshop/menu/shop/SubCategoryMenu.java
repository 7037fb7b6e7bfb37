/*
 * Builds a chooser for the children of one category. Slots 0 to 26 are filled with glass tinted
 * from that category, with an XP balance book in slot 4. Each visible child gets a button that
 * opens either another level of this same menu or, for a child without children, a CategoryMenu.
 * Each level holds the menu that opened it and schedules that menu to reopen one tick after it
 * closes, so levels chain back to the first menu opened.
 */
package org.lanrirex.xpshop.menu.shop;

import cc.fyre.proton.menu.Button;
import cc.fyre.proton.menu.Menu;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.data.Category;
import org.lanrirex.xpshop.util.ExperienceManager;

/**
 * Lombok generates the only constructor, taking the category and then the parent menu in field
 * order; no code here reassigns either field afterwards.
 */
@AllArgsConstructor
public class SubCategoryMenu extends Menu {
    /**
     * Category whose children become buttons; its primary and secondary glass data values tint the
     * border panes.
     */
    private Category category;
    /**
     * Parent menu reopened from onClose inside a scheduled task, so it must be non-null whenever
     * this menu is closed.
     */
    private Menu menu;

    /**
     * Lets the anonymous buttons below pass this outer menu as the parent of the next level
     * through SubCategoryMenu.this.findMenu().
     */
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
        return "Choose a Subcategory";
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        // Border pattern: secondary glass data at 2, 6, 10, 16, 20 and 24, a fixed data value of 8
        // across 11 to 15, and primary glass data everywhere else except slot 4, which holds the
        // info book.
        Map<Integer, Button> toReturn = new HashMap<>();
        toReturn.put(0, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        toReturn.put(1, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        toReturn.put(2, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
        toReturn.put(3, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        toReturn.put(4, new Button() {
            @Override
            public String getName(Player player) {
                return ChatColor.translate("&2&l&nXP Shop");
            }

            @Override
            public List<String> getDescription(Player player) {
                List<String> toReturn = new ArrayList<>();
                ExperienceManager experienceManager = new ExperienceManager(player);
                // The balance is read fresh from the viewer on every build; with grouping on, the
                // default-locale formatter inserts separators, e.g. 1234567 shows as 1,234,567 in
                // an English locale.
                NumberFormat myFormat = NumberFormat.getInstance();
                myFormat.setGroupingUsed(true);
                toReturn.add("");
                toReturn.add(ChatColor.translate("&2&l┃ &fBalance: &e" + myFormat.format(experienceManager.getCurrentExp())));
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
        toReturn.put(5, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        toReturn.put(6, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
        toReturn.put(7, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        toReturn.put(8, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        toReturn.put(9, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        toReturn.put(10, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
        toReturn.put(11, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 8, ""));
        toReturn.put(12, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 8, ""));
        toReturn.put(13, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 8, ""));
        toReturn.put(14, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 8, ""));
        toReturn.put(15, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 8, ""));
        toReturn.put(16, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
        toReturn.put(17, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        toReturn.put(18, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        toReturn.put(19, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        toReturn.put(20, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
        toReturn.put(21, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        toReturn.put(22, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        toReturn.put(23, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        toReturn.put(24, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
        toReturn.put(25, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        toReturn.put(26, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        // Child buttons are put after the filler, so a child's slot replaces whatever pane or book
        // was there; hidden children and children with slot 0 are skipped, which keeps slot 0 as
        // glass.
        for(Category subCategory : category.findSubCategories()) {
            if(subCategory.isHidden()) continue;
            if(subCategory.getSlot() == 0) continue;
            toReturn.put(subCategory.getSlot(), new Button() {
                @Override
                public String getName(Player player) {
                    return ChatColor.translate(subCategory.getCategoryDisplayName());
                }

                @Override
                public List<String> getDescription(Player player) {
                    List<String> toReturn = new ArrayList<>();
                    List<String> description = subCategory.getDescription();
                    // A null or empty description still yields one blank line, so the text below
                    // never sits directly under the name.
                    if(description != null && !description.isEmpty()) {
                        for(String s : description) {
                            toReturn.add(ChatColor.translate(s));
                        }
                        toReturn.add("");
                    }else{
                        toReturn.add("");
                    }
                    // The header tests the unfiltered child list, so a child whose own children
                    // are all hidden still shows the header and the subcategories prompt with no
                    // names under it.
                    if(!subCategory.findSubCategories().isEmpty()) {
                        toReturn.add(ChatColor.translate("&2&lSubcategories:"));
                        for(Category childCategory : subCategory.findSubCategories()) {
                            if(childCategory.isHidden()) continue;
                            // Colour is stripped from child names so each line keeps the fixed
                            // white style set by the prefix.
                            toReturn.add(ChatColor.translate("&2&l┃ &f" + ChatColor.stripColor(childCategory.getCategoryDisplayName())));
                        }
                        toReturn.add("");
                        toReturn.add(ChatColor.GREEN + "Click to view all subcategories");
                    }else{
                        toReturn.add(ChatColor.GREEN + "Click to view all products");
                    }
                    return toReturn;
                }

                @Override
                public Material getMaterial(Player player) {
                    return subCategory.getDisplayMaterial();
                }

                @Override
                public byte getDamageValue(Player player) {
                    return subCategory.getData();
                }

                @Override
                public void clicked(Player player, int slot, ClickType clickType) {
                    // Routes with the same test the description uses: a child with children opens
                    // a deeper SubCategoryMenu, otherwise a CategoryMenu; in both cases this menu
                    // becomes the parent that is reopened later.
                    if(!subCategory.findSubCategories().isEmpty()) {
                        new SubCategoryMenu(subCategory, SubCategoryMenu.this.findMenu()).openMenu(player);
                        return;
                    }
                    new CategoryMenu(subCategory, SubCategoryMenu.this.findMenu()).openMenu(player);
                }
            });
        }
        return toReturn;
    }

    /**
     * The one-tick delay lets the current close finish before another inventory is opened for the
     * same player; the task is registered against the plugin instance.
     */
    @Override
    public void onClose(Player player) {
        // Reopen the parent menu on the next tick
        XPShop.getInstance().getServer().getScheduler().runTaskLater(XPShop.getInstance(), () -> menu.openMenu(player), 1L);
    }
}
