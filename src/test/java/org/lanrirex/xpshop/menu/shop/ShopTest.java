/*
 * Tests the player-facing shop: which categories, subcategories and products each menu shows,
 * where closing leads, and what a purchase does. That covers the player's XP, the console commands
 * and the purchase event's listeners. Players are driven through typed commands. listenToPurchases
 * registers a listener with the server's plug-in manager, so purchase events the plug-in calls
 * during later clicks end up in the returned list.
 */
package org.lanrirex.xpshop.menu.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;
import org.lanrirex.xpshop.ServerTestBase;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.data.Category;
import org.lanrirex.xpshop.data.XPShopItem;
import org.lanrirex.xpshop.events.PurchaseXPShopItemEvent;

class ShopTest extends ServerTestBase {

    /** The purchase events that the server's plug-in manager calls from now on. */
    private List<PurchaseXPShopItemEvent> listenToPurchases() {
        List<PurchaseXPShopItemEvent> events = new ArrayList<>();
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onPurchase(PurchaseXPShopItemEvent event) {
                events.add(event);
            }
        }, XPShop.getInstance());
        return events;
    }

    @Test
    void mainMenuShowsVisibleTopLevelCategoriesAndTheBalance() {
        Category weapons = category("weapons", 11, "", "&7Sharp things");
        // The helper saved a CHEST with no display name, so the name, material and data are set
        // afterwards and saved again.
        weapons.setCategoryDisplayName("&cWeapons");
        weapons.setDisplayMaterial(Material.DIAMOND);
        weapons.setData((byte) 3);
        weapons.save();
        category("swords", 12, "weapons");
        hide(category("axes", 13, "weapons"));
        hide(category("tools", 14, ""));
        // A category at slot 0 is not placed: the main menu shows a pane there instead.
        category("unplaced", 0, "");

        type("join Steve", "Steve level 20");
        for (String command : List.of("/xpshop", "/xp shop", "/shopxp")) {
            // Each of the three commands opens the Main Menu, and closing first means each one
            // opens it afresh.
            type("Steve close", "Steve " + command);
            assertEquals("Main Menu", title("Steve"));
        }

        // 370 is the total XP of level 20 with an empty bar: 255 for level 15, then 17 + 20 + 23 +
        // 26 + 29 for the next five levels.
        assertTrue(slot("Steve", 4).contains("Balance: 370 [Level 20]"), slot("Steve", 4));
        // Under the lore, only visible subcategories are listed, so hidden axes is left out.
        assertEquals("DIAMOND:3 \"Weapons\" [Sharp things, , Subcategories:, ┃ swords, , Click to view all subcategories]",
                slot("Steve", 11));
        // swords has a parent and tools is hidden, so their slots keep the filler pane.
        assertTrue(slot("Steve", 12).startsWith("STAINED_GLASS_PANE:7"), "a sub-category does not show");
        assertTrue(slot("Steve", 14).startsWith("STAINED_GLASS_PANE:7"), "a hidden category does not show");
        assertTrue(slot("Steve", 0).startsWith("STAINED_GLASS_PANE:13"), "slot 0 does not show a category");
    }

    @Test
    void categoryWithSubCategoriesOpensThemAndClosingReturnsToTheMainMenu() {
        category("weapons", 11, "");
        category("swords", 12, "weapons", "&7Pointy");
        hide(category("axes", 13, "weapons"));

        // weapons has subcategories, so clicking it opens them and not a product menu.
        type("join Steve", "Steve /xpshop", "Steve click 11");

        assertEquals("Choose a Subcategory", title("Steve"));
        assertEquals("CHEST:0 \"swords\" [Pointy, , Click to view all products]", slot("Steve", 12));
        assertTrue(slot("Steve", 13).startsWith("STAINED_GLASS_PANE:8"), "a hidden sub-category does not show");

        type("Steve close");
        assertEquals("Main Menu", title("Steve"));
    }

    @Test
    void productMenuShowsVisibleProductsAndClosingReturnsToTheMenuItCameFrom() {
        category("weapons", 11, "");
        category("swords", 12, "weapons");
        category("food", 15, "");
        XPShopItem sword = product("sword", "swords", 22, 1000);
        sword.setDisplayName("&bSharp Sword");
        sword.setDisplayMaterial(Material.DIAMOND);
        sword.setData((byte) 2);
        sword.setGlint(true);
        sword.getDescription().add("&7Cuts well");
        sword.save();
        XPShopItem hidden = product("hidden", "swords", 23, 10);
        hidden.setHidden(true);
        hidden.save();
        product("apple", "food", 22, 10);

        // food has no subcategories, so its click goes straight to the product menu.
        type("join Steve", "Steve /xpshop", "Steve click 15");
        assertEquals("Choose a Product", title("Steve"));
        assertTrue(slot("Steve", 22).startsWith("EMPTY_MAP:0 \"apple\""), slot("Steve", 22));
        type("Steve close");
        assertEquals("Main Menu", title("Steve"));

        type("Steve click 11", "Steve click 12");
        assertEquals("Choose a Product", title("Steve"));
        // 1,000 XP is shown as 33 levels: level 32 holds 952 XP in total and level 33 holds 1,020.
        // The glint flag shows as (glint).
        assertEquals("DIAMOND:2 \"Sharp Sword\" [Cuts well, , ┃ Price: 1,000 XP [33 Levels], , Click to purchase this item!] (glint)",
                slot("Steve", 22));
        assertTrue(slot("Steve", 23).startsWith("STAINED_GLASS_PANE:8"), "a hidden product does not show");
        // Closing returns to the menu the product list was opened from: the Main Menu for food,
        // the subcategory menu for swords.
        type("Steve close");
        assertEquals("Choose a Subcategory", title("Steve"));
    }

    @Test
    void purchaseRunsTheCommandsCallsTheEventAndTakesTheXp() {
        category("food", 15, "");
        // {player} and {name} both become the buyer's name, and {price} becomes the price.
        product("apple", "food", 22, 100, "give {player} apple 1", "say {name} paid {price}");
        List<PurchaseXPShopItemEvent> events = listenToPurchases();

        String out = type("join Steve", "Steve level 20", "Steve /xpshop", "Steve click 15", "Steve click 22");

        assertTrue(out.contains("console ran: give Steve apple 1\nconsole ran: say Steve paid 100\n"), out);
        assertEquals(1, events.size());
        assertEquals(100, events.get(0).getTotalExp());
        assertEquals("apple", events.get(0).getXpShopItem().getProductId());
        // Taking 100 from 370 XP leaves 270, which is level 15 (255 XP) plus part of the bar.
        assertEquals(15, server.getPlayer("Steve").getLevel());
        assertTrue(slot("Steve", 4).contains("Balance: 270"), slot("Steve", 4));
    }

    @Test
    void purchaseWithTooLittleXpChangesNothing() {
        category("food", 15, "");
        product("cake", "food", 22, 1000, "give {player} cake 1");
        List<PurchaseXPShopItemEvent> events = listenToPurchases();

        String out = type("join Steve", "Steve level 20", "Steve /xpshop", "Steve click 15", "Steve click 22");

        // 630 is the 1000 price less the 370 XP Steve has at level 20.
        assertTrue(out.contains("[Steve] chat: Insufficient funds! You're 630 XP short."), out);
        assertFalse(out.contains("console ran"), out);
        assertTrue(events.isEmpty());
        assertEquals(20, server.getPlayer("Steve").getLevel());
        // Neither the level nor the bar is touched.
        assertEquals(0f, server.getPlayer("Steve").getExp());
    }
}
