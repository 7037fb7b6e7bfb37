/*
 * Drives the admin editor menus through typed joins, slash commands, clicks, chat lines and
 * closes, then checks menu titles, slot texts, the Mongo collections and the handler's cache. It
 * covers who may open the Admin Panel, what the Editor counts and lists, how new IDs are taken
 * from chat, and how update packets reload cached entries. Slot 11 of the Admin Panel opens the
 * Editor. The Editor's slots 11 and 15 open the product and category lists, and slot 4 in either
 * list starts creating a new entry.
 */
package org.lanrirex.xpshop.menu.admin.editor;

import static com.mongodb.client.model.Filters.eq;
import static com.mongodb.client.model.Updates.set;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.fyre.piston.Piston;

import org.junit.jupiter.api.Test;
import org.lanrirex.xpshop.ServerTestBase;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.modules.XPShopHandler;
import org.lanrirex.xpshop.packet.type.CategoryUpdatePacket;
import org.lanrirex.xpshop.packet.type.ProductUpdatePacket;

class EditorTest extends ServerTestBase {

    @Test
    void adminPanelIsForTheTwoNamedOpsOnly() {
        // Being op is not enough on its own: ShopAdminTwo gets the panel, the second op is
        // answered with the code message and gets no menu, and the player without op is refused by
        // permission.
        String out = type("join ShopAdminTwo op", "join Notch op", "join Steve",
                "ShopAdminTwo /xpshop editor", "Notch /xpshop editor", "Steve /xpshop editor");

        assertEquals("Admin Panel", title("ShopAdminTwo"));
        assertTrue(out.contains("[Notch] chat: Invalid code !"), out);
        assertNull(title("Notch"));
        assertTrue(out.contains("[Steve] chat: You don't have permission"), out);
        assertNull(title("Steve"));
    }

    @Test
    void editorCountsAndListsAndClosingGoesBack() {
        category("visible", 11, "");
        // Hidden categories still count toward the total of 2 and are listed, marked [HIDDEN].
        hide(category("hidden", 12, ""));
        product("apple", "visible", 22, 10);

        type("join ShopAdminOne op", "ShopAdminOne /xpshop editor", "ShopAdminOne click 11");
        assertEquals("Editor", title("ShopAdminOne"));
        assertTrue(slot("ShopAdminOne", 11).contains("Total Products: 1"), slot("ShopAdminOne", 11));
        assertTrue(slot("ShopAdminOne", 15).contains("Total Categories: 2"), slot("ShopAdminOne", 15));

        type("ShopAdminOne click 11");
        assertEquals("Products - 1/1", title("ShopAdminOne"));
        // The list starts at slot 9, and a product saved by the helper, which sets no display
        // material, shows as EMPTY_MAP.
        assertTrue(slot("ShopAdminOne", 9).startsWith("EMPTY_MAP:0 \"apple\""), slot("ShopAdminOne", 9));
        // Closing steps back one level each time: list to Editor, then Editor to Admin Panel.
        type("ShopAdminOne close");
        assertEquals("Editor", title("ShopAdminOne"));

        type("ShopAdminOne click 15");
        assertEquals("Categories - 1/1", title("ShopAdminOne"));
        assertTrue(slot("ShopAdminOne", 9).startsWith("CHEST:0 \"visible\""), slot("ShopAdminOne", 9));
        assertTrue(slot("ShopAdminOne", 10).startsWith("CHEST:0 \"hidden [HIDDEN]\""), slot("ShopAdminOne", 10));
        type("ShopAdminOne close");
        assertEquals("Editor", title("ShopAdminOne"));
        type("ShopAdminOne close");
        assertEquals("Admin Panel", title("ShopAdminOne"));
    }

    @Test
    void newCategoryAndProductTakeAnUnusedIdFromChat() {
        XPShopHandler handler = XPShop.getInstance().getXpShopHandler();
        String out = type("join ShopAdminOne op", "ShopAdminOne /xpshop editor", "ShopAdminOne click 11", "ShopAdminOne click 15",
                "ShopAdminOne click 4", "ShopAdminOne say cancel");
        assertTrue(out.contains("Please type the ID for this category."), out);
        assertTrue(out.contains("Category creation process cancelled."), out);

        type("ShopAdminOne /xpshop editor", "ShopAdminOne click 11", "ShopAdminOne click 15", "ShopAdminOne click 4",
                "ShopAdminOne say Weapons");
        assertEquals("Edit Category", title("ShopAdminOne"));
        assertNotNull(handler.getCategoriesCollection().find(eq("_id", "weapons")).first());
        assertNotNull(handler.findCategory("weapons"));

        // The duplicate check ignores case, so WEAPONS collides with the stored weapons.
        out = type("ShopAdminOne close", "ShopAdminOne click 4", "ShopAdminOne say WEAPONS");
        assertTrue(out.contains("A category with that ID already exists!"), out);

        out = type("ShopAdminOne /xpshop editor", "ShopAdminOne click 11", "ShopAdminOne click 11", "ShopAdminOne click 4",
                "ShopAdminOne say Apple");
        assertEquals("Edit Product", title("ShopAdminOne"));
        assertNotNull(handler.getPackageCollection().find(eq("_id", "apple")).first());
        // The product path works the same way: Editor slot 11 opens the product list, slot 4 asks
        // for an ID, and apple, once taken, is refused.
        out = type("ShopAdminOne close", "ShopAdminOne click 4", "ShopAdminOne say apple");
        assertTrue(out.contains("A product with that ID already exists!"), out);
        out = type("ShopAdminOne /xpshop editor", "ShopAdminOne click 11", "ShopAdminOne click 11", "ShopAdminOne click 4",
                "ShopAdminOne say cancel");
        assertTrue(out.contains("Product creation process cancelled."), out);
    }

    @Test
    void packetFromAnotherServerReloadsTheEntryAndTellsTheAdmins() {
        category("weapons", 11, "");
        product("sword", "weapons", 22, 10);
        type("join ShopAdminOne op", "join Steve", "Steve /xpshop");
        XPShopHandler handler = XPShop.getInstance().getXpShopHandler();

        // The documents are changed straight in the collections, so the handler's cached entries
        // only pick up the new name and price through the two packets.
        handler.getCategoriesCollection().updateOne(eq("_id", "weapons"), set("categoryDisplayName", "Blades"));
        handler.getPackageCollection().updateOne(eq("_id", "sword"), set("price", 55));
        Piston.getInstance().sendPacketAsync(new CategoryUpdatePacket("weapons"));
        Piston.getInstance().sendPacketAsync(new ProductUpdatePacket("sword"));
        // The packets are sent asynchronously. The output checked here is what the server printed
        // while handling Steve's click, and by then both entries have been reloaded.
        String out = type("Steve click 11");

        assertEquals("Blades", handler.findCategory("weapons").getCategoryDisplayName());
        assertTrue(slot("Steve", 22).contains("Price: 55 XP"), slot("Steve", 22));
        assertTrue(out.contains("[ShopAdminOne] chat: XP Shop ┃ Category Blades has been modified."), out);
        assertTrue(out.contains("[ShopAdminOne] chat: Coin Shop ┃ Product sword has been modified."), out);
        // Steve is not an admin, so he gets no notice.
        assertTrue(!out.contains("[Steve] chat:"), out);
    }
}
