/*
 * Paginated admin list of shop categories, plus a button to create a new one. getAllPagesButtons
 * sorts the given list so visible categories come before hidden ones. It turns each category into
 * a button: left click opens EditCategoryMenu, and right click reuses ViewSubCategoriesButton's
 * click. The create button closes the inventory and starts a chat conversation through IdPrompt,
 * which checks the typed ID and then opens the editor for the new category. Closing this menu
 * reopens the parent menu one tick later.
 */
package org.lanrirex.xpshop.menu.admin.editor.category;

import cc.fyre.proton.Proton;
import cc.fyre.proton.menu.Button;
import cc.fyre.proton.menu.Menu;
import cc.fyre.proton.menu.pagination.PaginatedMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.ConversationFactory;
import org.bukkit.conversations.Prompt;
import org.bukkit.conversations.StringPrompt;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.data.Category;
import org.lanrirex.xpshop.menu.admin.editor.category.button.ViewSubCategoriesButton;

@AllArgsConstructor
public class CategoriesMenu extends PaginatedMenu {

    private Menu parentMenu;
    /**
     * This is the caller's list, sorted in place on every build, so the caller sees the new order
     * too.
     */
    private List<Category> categories;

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
    public String getPrePaginatedTitle(Player player) {
        return "Categories";
    }

    @Override
    public Map<Integer, Button> getGlobalButtons(Player player) {
        Map<Integer, Button> toReturn = new HashMap<>();
        toReturn.put(4, new Button() {
            @Override
            public String getName(Player player) {
                return ChatColor.GOLD + "New Category";
            }

            @Override
            public List<String> getDescription(Player player) {
                return Arrays.asList(
                        "",
                        ChatColor.GREEN + "Click to create another category"
                );
            }

            @Override
            public Material getMaterial(Player player) {
                return Material.BEACON;
            }

            @Override
            public void clicked(Player player, int slot, ClickType clickType) {
                player.closeInventory();
                // Local echo is off, so the typed ID is not echoed back to the player; the
                // conversation is tied to the Proton plugin instance.
                ConversationFactory factory = new ConversationFactory(Proton.getInstance()).withFirstPrompt(new IdPrompt(CategoriesMenu.this.findMenu())).withLocalEcho(false);
                player.beginConversation(factory.buildConversation(player));
            }
        });

        return toReturn;
    }

    @Override
    public Map<Integer, Button> getAllPagesButtons(Player player) {
        Map<Integer, Button> toReturn = new HashMap<>();
        // Boolean.compare puts false before true, so visible categories lead. List.sort is stable,
        // so order within each group is kept.
        categories.sort((o1, o2) -> Boolean.compare(o1.isHidden(), o2.isHidden()));
        for (Category category : categories) {
            // Each button is keyed by the map's size before insertion, so keys run 0, 1, 2 and so
            // on in sorted order.
            toReturn.put(toReturn.size(), new Button() {
                @Override
                public String getName(Player player) {
                    // Falls back to the category ID when no display name is set; hidden categories
                    // get a grey tag.
                    return (category.getCategoryDisplayName() == null ? category.getCategoryId() : category.getCategoryDisplayName()) + (category.isHidden() ? ChatColor.GRAY + " [HIDDEN]" : "");
                }

                @Override
                public List<String> getDescription(Player player) {
                    List<String> toReturn = new ArrayList<>();

                    // The category's own description lines come first in grey, followed by the
                    // stats block and the click hints.
                    for (String s : category.getDescription()) {
                        toReturn.add(ChatColor.GRAY + s);
                    }
                    toReturn.add("");
                    toReturn.add(ChatColor.translate("&6&l┃ &fProducts: &e" + category.findProducts().size()));
                    toReturn.add(ChatColor.translate("&6&l┃ &fDisplay Slot: &e" + category.getSlot()));
                    toReturn.add(ChatColor.translate("&6&l┃ &fVisibility: &e" + (category.isHidden() ? "&cHidden" : "&aVisible")));
                    if (category.isSubCategory()) {
                        toReturn.add(ChatColor.translate("&6&l┃ &fParent Category: &e" + category.getParentCategory()));
                    }
                    toReturn.add("");
                    toReturn.add(ChatColor.translate("&a&lLEFT CLICK to edit this category"));
                    toReturn.add(ChatColor.translate("&b&lRIGHT CLICK to view all sub-categories"));
                    return toReturn;
                }

                @Override
                public byte getDamageValue(Player player) {
                    return category.getData();
                }

                @Override
                public Material getMaterial(Player player) {
                    return category.getDisplayMaterial();
                }

                @Override
                public void clicked(Player player, int slot, ClickType clickType) {
                    // Right click runs the sub-category button's click handler directly without
                    // placing that button in the menu. Any other click type opens the editor.
                    if (clickType.isRightClick()) {
                        new ViewSubCategoriesButton(CategoriesMenu.this.findMenu(), category).clicked(player, slot, clickType);
                        return;
                    }
                    new EditCategoryMenu(CategoriesMenu.this.findMenu(), category).openMenu(player);
                }
            });
        }
        return toReturn;
    }

    @Override
    public void onClose(Player player) {
        // Deferred by one tick, as in the other editor menus, so the parent opens after this
        // inventory has closed.
        XPShop.getInstance().getServer().getScheduler().runTaskLater(XPShop.getInstance(), () -> {
            parentMenu.openMenu(player);
        }, 1L);
    }

    @AllArgsConstructor
    public static class IdPrompt extends StringPrompt {

        private Menu menu;

        @Override
        public String getPromptText(ConversationContext conversationContext) {
            return ChatColor.YELLOW + "Please type the ID for this category. Type " + ChatColor.RED + "cancel" + ChatColor.YELLOW + " to cancel.";
        }

        @Override
        public Prompt acceptInput(ConversationContext conversationContext, String input) {
            // The cast holds for the conversation started by the create button, which builds it
            // for a Player.
            Player sender = (Player) conversationContext.getForWhom();
            // cancel in any letter case ends the conversation without creating anything.
            if (input.equalsIgnoreCase("cancel")) {
                conversationContext.getForWhom().sendRawMessage(ChatColor.RED + "Category creation process cancelled.");
                return END_OF_CONVERSATION;
            }
            // IDs are lower-cased before both the check and the creation, so typing Shop when shop
            // exists is rejected as a duplicate.
            if (XPShop.getInstance().getXpShopHandler().findCategory(input.toLowerCase()) != null) {
                conversationContext.getForWhom().sendRawMessage(ChatColor.RED + "A category with that ID already exists!");
                return END_OF_CONVERSATION;
            }

            // Created from the lower-cased ID and saved before its editor opens.
            Category category = new Category(input.toLowerCase());
            category.save();

            new EditCategoryMenu(menu, category).openMenu(sender);

            return Prompt.END_OF_CONVERSATION;
        }
    }

}
