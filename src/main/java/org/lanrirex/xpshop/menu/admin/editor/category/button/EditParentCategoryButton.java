/*
 * Lets an admin choose the parent of a category from a menu listing the other categories. Clicking
 * the hopper button opens an anonymous selection menu with one button per category, skipping the
 * one being edited. Clicking an entry makes it the parent, or clears the parent with an empty
 * string if it already was, and then saves. Closing the selection menu reopens the editor menu one
 * tick later.
 */
package org.lanrirex.xpshop.menu.admin.editor.category.button;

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
import org.lanrirex.xpshop.data.Category;

@AllArgsConstructor
public class EditParentCategoryButton extends Button {

    /**
     * Editor menu reopened when the selection menu closes.
     */
    private Menu mainMenu;
    /**
     * Category whose parent is being chosen; its parent is stored as a category id string.
     */
    private Category mainCategory;

    @Override
    public String getName(Player player) {
        return ChatColor.GOLD.toString() + ChatColor.BOLD + "Parent Category";
    }

    @Override
    public List<String> getDescription(Player player) {
        // A null result from findParentCategory shows as "N/A"; otherwise the parent's id is
        // shown.
        return Arrays.asList("", ChatColor.translate("&6&l┃ &fCurrent: &e" + ((this.mainCategory.findParentCategory() == null) ? "N/A" : this.mainCategory.findParentCategory().getCategoryId())), "", ChatColor.GREEN + "Click to modify this category's parent category");
    }

    @Override
    public Material getMaterial(Player player) {
        return Material.HOPPER;
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType) {
        new Menu() {

            @Override
            public String getTitle(Player player) {
                return "Select a Category";
            }

            @Override
            public void onClose(Player player) {
                // The reopen is scheduled one tick later instead of running inside the close
                // handler, so the editor opens after this inventory has finished closing.
                XPShop.getInstance().getServer().getScheduler().runTaskLater(XPShop.getInstance(), () -> mainMenu.openMenu(player), 1L);
            }

            @Override
            public Map<Integer, Button> getButtons(Player player) {
                final Map<Integer, Button> toReturn = new HashMap<>();
                // The counter goes up before each put, so entries start at slot 1 and fill
                // consecutive slots in the iteration order of the handler's category map. The
                // edited category is skipped without using a slot, so it can never become its own
                // parent.
                int i = 0;
                for (Category category : XPShop.getInstance().getXpShopHandler().getCategories().values()) {
                    if (category.getCategoryId().equals(mainCategory.getCategoryId())) continue;
                    ++i;
                    toReturn.put(i, new Button() {
                        @Override
                        public String getName(Player player) {
                            return category.getCategoryDisplayName();
                        }

                        @Override
                        public List<String> getDescription(Player player) {
                            List<String> toReturn = new ArrayList<>();

                            toReturn.add("");
                            // The status and visibility lines both come from isHidden.
                            toReturn.add(ChatColor.translate("&6&l┃ &fStatus: &a" + (category.isHidden() ? "&cHidden" : "Visible")));
                            toReturn.add(ChatColor.translate("&6&l┃ &fProducts: &e" + category.findProducts().size()));
                            toReturn.add(ChatColor.translate("&6&l┃ &fDisplay Slot: &e" + category.getSlot()));
                            // The parent line appears only for categories that report themselves
                            // as sub-categories.
                            if (category.isSubCategory()) {
                                toReturn.add(ChatColor.translate("&6&l┃ &fParent Category: &e" + category.getParentCategory()));
                            }
                            toReturn.add(ChatColor.translate("&6&l┃ &fVisibility: &e" + (category.isHidden() ? "&cHidden" : "&aVisible")));
                            toReturn.add("");

                            // An exact id match means this entry is the current parent, so the
                            // hint offers to deselect it.
                            if (mainCategory.getParentCategory().equals(category.getCategoryId())) {
                                toReturn.add(ChatColor.RED + "Click to deselect this category.");
                            } else {
                                toReturn.add(ChatColor.GREEN + "Click to select this category.");
                            }
                            return toReturn;
                        }

                        @Override
                        public Material getMaterial(Player player) {
                            return category.getDisplayMaterial();
                        }

                        @Override
                        public boolean isGlow() {
                            // The current parent glows; this check ignores letter case.
                            return mainCategory.getParentCategory().equalsIgnoreCase(category.getCategoryId());
                        }

                        @Override
                        public void clicked(Player player, int slot, ClickType clickType) {
                            // Clicking toggles the parent. If the parent is "a", clicking a sets
                            // it to "" and clicking b replaces it with "b".
                            if(mainCategory.getParentCategory().equals(category.getCategoryId())) {
                                player.sendMessage(ChatColor.RED + "Deselected the parent category");
                                mainCategory.setParentCategory("");
                            } else {
                                mainCategory.setParentCategory(category.getCategoryId());
                            }
                            // Saved in both branches, so each click is stored right away.
                            mainCategory.save();
                        }
                    });
                }
                return toReturn;
            }
        }.openMenu(player);
    }
}
