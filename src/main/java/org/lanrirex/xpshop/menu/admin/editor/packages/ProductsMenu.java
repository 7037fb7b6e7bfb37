/*
 * Lists shop products across pages, each as a button showing its icon, lore, price, category and
 * slot, plus a global "New Product" button. A click on a product either hands it to an optional
 * callback, letting other menus use this list as a picker, or opens an EditProductMenu with this
 * menu as its parent. The new-product button starts a chat conversation whose IdPrompt rejects an
 * existing ID, then creates, saves and opens the editor for the new product. Closing the list
 * reopens the parent menu one tick later.
 */
package org.lanrirex.xpshop.menu.admin.editor.packages;

import cc.fyre.proton.Proton;
import cc.fyre.proton.menu.Button;
import cc.fyre.proton.menu.Menu;
import cc.fyre.proton.menu.pagination.PaginatedMenu;
import cc.fyre.proton.util.Callback;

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
import org.lanrirex.xpshop.data.XPShopItem;

public class ProductsMenu extends PaginatedMenu {

    private Menu parentMenu;
    private List<XPShopItem> xpShopItems;
    /**
     * Null when built with the two-argument constructor; a non-null callback replaces the edit
     * menu on product clicks.
     */
    private Callback<XPShopItem> callback;

    public ProductsMenu(Menu parentMenu, List<XPShopItem> xpShopItems) {
        this.parentMenu = parentMenu;
        this.xpShopItems = xpShopItems;
    }

    public ProductsMenu(Menu parentMenu, List<XPShopItem> xpShopItems, Callback<XPShopItem> callback) {
        this.parentMenu = parentMenu;
        this.xpShopItems = xpShopItems;
        this.callback = callback;
    }

    /**
     * Inside the anonymous buttons below, this refers to the button, so they call findMenu() to
     * pass the enclosing ProductsMenu on.
     */
    public Menu findMenu() {
        return this;
    }

    @Override
    public String getPrePaginatedTitle(Player player) {
        return "Products";
    }

    @Override
    public int getMaxItemsPerPage(Player player) {
        // Thirty-six product buttons per page.
        return 9 * 4;
    }

    @Override
    public Map<Integer, Button> getGlobalButtons(Player player) {
        Map<Integer, Button> toReturn = new HashMap<>();
        toReturn.put(4, new Button() {
            @Override
            public String getName(Player player) {
                return ChatColor.GOLD + "New Product";
            }

            @Override
            public List<String> getDescription(Player player) {
                return Arrays.asList("", ChatColor.GREEN+"Click to create another product");
            }

            @Override
            public Material getMaterial(Player player) {
                return Material.BEACON;
            }

            @Override
            public void clicked(Player player, int i, ClickType clickType) {
                player.closeInventory();
                // The conversation is registered under Proton's plugin instance, not XPShop's.
                // Local echo is off, so the typed ID is not repeated back.
                ConversationFactory factory = new ConversationFactory(Proton.getInstance())
                        .withFirstPrompt(new IdPrompt(findMenu())).withLocalEcho(false);
                player.beginConversation(factory.buildConversation(player));
            }
        });
        return toReturn;
    }

    @Override
    public Map<Integer, Button> getAllPagesButtons(Player player) {

        Map<Integer, Button> toReturn = new HashMap<>();
        // Sorts the list this menu was given in place. Boolean.compare puts false before true, so
        // visible products come first and hidden ones last.
        xpShopItems.sort((o1, o2) -> Boolean.compare(o1.isHidden(), o2.isHidden()));
        for(XPShopItem xpShopItem : xpShopItems) {
            // Keys come from the map's current size, giving running positions 0, 1, 2 and so on in
            // sorted order.
            toReturn.put(toReturn.size(), new Button() {
                @Override
                public String getName(Player player) {
                    // Falls back to the category ID when the product has no display name; hidden
                    // products get a gray suffix.
                    return (xpShopItem.getDisplayName() == null ? xpShopItem.getCategoryId() : xpShopItem.getDisplayName()) + (xpShopItem.isHidden() ? ChatColor.GRAY +" [HIDDEN]" : "");
                }

                @Override
                public byte getDamageValue(Player player) {
                    return xpShopItem.getData();
                }

                @Override
                public List<String> getDescription(Player player) {

                    List<String> toReturn = new ArrayList<>();
                    for(String s : xpShopItem.getDescription()) {
                        toReturn.add(ChatColor.translate(s));
                    }
                    toReturn.add("");
                    // The &a prefix colours Visible green; for hidden products the later &c
                    // overrides it to red.
                    toReturn.add(ChatColor.translate("&6&l┃ &fStatus: &a" + (xpShopItem.isHidden() ? "&cHidden" : "Visible")));
                    toReturn.add(ChatColor.translate("&6&l┃ &fPrice: &6⛃&e" + xpShopItem.getPrice()));
                    toReturn.add(ChatColor.translate("&6&l┃ &fCategory: &e" + xpShopItem.getCategoryId()));
                    toReturn.add(ChatColor.translate("&6&l┃ &fDisplay Slot: &e" + xpShopItem.getSlot()));
                    toReturn.add(ChatColor.translate("&6&l┃ &fVisibility: &e" + (xpShopItem.isHidden() ? "&cHidden" : "&aVisible")));
                    toReturn.add("");
                    toReturn.add(ChatColor.translate("&a&lCLICK to edit this product"));
                    return toReturn;
                }

                @Override
                public Material getMaterial(Player player) {
                    return xpShopItem.getDisplayMaterial();
                }

                @Override
                public void clicked(Player player, int i, ClickType clickType) {

                    // With a callback set the editor is not opened; the callback alone decides
                    // what happens next.
                    if(callback != null) {
                        callback.callback(xpShopItem);
                        return;
                    }

                    new EditProductMenu(findMenu(), xpShopItem).openMenu(player);
                }
            });
        }

        return toReturn;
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
    public void onClose(Player player) {
        // Deferred one tick with the Bukkit scheduler so the close completes before the parent
        // opens.
        XPShop.getInstance().getServer().getScheduler().runTaskLater(XPShop.getInstance(), () -> parentMenu.openMenu(player), 1L);
    }

    @AllArgsConstructor
    public static class IdPrompt extends StringPrompt {

        private Menu menu;

        @Override
        public String getPromptText(ConversationContext conversationContext) {
            return ChatColor.YELLOW + "Please type the ID for this product. Type " + ChatColor.RED + "cancel" + ChatColor.YELLOW + " to cancel.";
        }

        @Override
        public Prompt acceptInput(ConversationContext conversationContext, String input) {
            Player sender = (Player) conversationContext.getForWhom();
            // Cancel ends the conversation without reopening any menu.
            if (input.equalsIgnoreCase("cancel")) {
                conversationContext.getForWhom().sendRawMessage(ChatColor.RED + "Product creation process cancelled.");
                return END_OF_CONVERSATION;
            }
            // The ID is lower-cased for both the duplicate check and the new item, so "Sword" and
            // "sword" count as the same product.
            if(XPShop.getInstance().getXpShopHandler().findProduct(input.toLowerCase()) != null) {
                conversationContext.getForWhom().sendRawMessage(ChatColor.RED + "A product with that ID already exists!");
                return END_OF_CONVERSATION;
            }
            XPShopItem xpShopItem = new XPShopItem(input.toLowerCase());
            xpShopItem.save();
            // The editor opens with the products menu as parent, so closing it goes back to the
            // list.
            new EditProductMenu(menu, xpShopItem).openMenu(sender);
            return END_OF_CONVERSATION;
        }
    }
}
