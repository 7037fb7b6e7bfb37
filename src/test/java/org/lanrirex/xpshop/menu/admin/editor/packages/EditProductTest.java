/*
 * Walks the buttons of the Edit Product menu for one product, then checks the stored document, the
 * shop slot the product ends up in and the command a purchase runs. The second test traces which
 * description line the edit and delete buttons act on. As in the category editor, most buttons are
 * a click on a slot followed by a chat answer.
 */
package org.lanrirex.xpshop.menu.admin.editor.packages;

import static com.mongodb.client.model.Filters.eq;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.lanrirex.xpshop.ServerTestBase;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.data.XPShopItem;

class EditProductTest extends ServerTestBase {

    private static final String ADMIN = "ShopAdminOne";

    @Test
    void everyFieldIsSavedAndShowsInTheShop() {
        category("weapons", 11, "");
        category("food", 12, "");
        // The product starts hidden, in food, at slot 0 and priced 1000, so each change made below
        // can be seen.
        XPShopItem sword = product("sword", "food", 0, 1000);
        sword.setHidden(true);
        sword.save();
        // Editor slot 11 opens the product list, where the only product sits at slot 9.
        String out = type("join " + ADMIN + " op", ADMIN + " /xpshop editor", ADMIN + " click 11", ADMIN + " click 11",
                ADMIN + " click 9");
        assertEquals("Edit Product", title(ADMIN));

        out += type(ADMIN + " click 10", ADMIN + " say &bSharp Sword",
                ADMIN + " click 11 SHIFT_LEFT", ADMIN + " say &7Cuts well",
                ADMIN + " click 12 SHIFT_LEFT", ADMIN + " say give {player} diamond_sword 1",
                ADMIN + " hold DIAMOND:1", ADMIN + " click 13", ADMIN + " say confirm",
                ADMIN + " click 14",
                ADMIN + " click 15");
        // Click 14 toggled visibility, and click 15 opened the category picker.
        assertTrue(out.contains("sword Status: Visible"), out);
        assertEquals("Select a Category", title(ADMIN));
        // Slot 16 asks for the price, and lots is refused before 250 is taken. Slot 19 sets the
        // shop slot and slot 20 the amount.
        out += type(ADMIN + " click " + slotOf(ADMIN, "\"weapons"), ADMIN + " close",
                ADMIN + " click 16", ADMIN + " say lots",
                ADMIN + " click 16", ADMIN + " say 250",
                ADMIN + " click 19", ADMIN + " say 22",
                ADMIN + " click 20", ADMIN + " say 3");
        assertTrue(out.contains("That is not a number!"), out);
        assertTrue(out.contains("Set the price for sword to 250 coins."), out);
        assertTrue(slot(ADMIN, 12).contains("0. give {player} diamond_sword 1"), slot(ADMIN, 12));

        Document document = XPShop.getInstance().getXpShopHandler().getPackageCollection().find(eq("_id", "sword")).first();
        assertEquals("weapons", document.getString("categoryId"));
        assertEquals(List.of("give {player} diamond_sword 1"), document.getList("commands", String.class));
        assertEquals(3, document.getInteger("amount"));
        type(ADMIN + " level 40", ADMIN + " /xpshop", ADMIN + " click 11");
        assertEquals("DIAMOND:1 \"Sharp Sword\" [Cuts well, , ┃ Price: 250 XP [15 Levels], , Click to purchase this item!]",
                slot(ADMIN, 22));
        // The purchase replaces {player} with the buyer's name before the console runs the
        // command.
        out = type(ADMIN + " click 22");
        assertTrue(out.contains("console ran: give ShopAdminOne diamond_sword 1"), out);
    }

    @Test
    void descriptionLinesAreEditedAndDeletedAtTheSelectedIndex() {
        XPShopItem sword = product("sword", "", 0, 1000, "say hi");
        // The alternating "-" lines are duplicates, so the result shows that edits act on the
        // selected index and not on the first equal line.
        sword.getDescription().addAll(List.of("-", "a", "-", "b", "-"));
        sword.save();
        type("join " + ADMIN + " op", ADMIN + " /xpshop editor", ADMIN + " click 11", ADMIN + " click 11",
                ADMIN + " click 9", ADMIN + " click 11", ADMIN + " click 11", ADMIN + " click 11 MIDDLE", ADMIN + " say c",
                ADMIN + " click 11", ADMIN + " click 11", ADMIN + " click 11 SHIFT_RIGHT");
        Document document = XPShop.getInstance().getXpShopHandler().getPackageCollection().find(eq("_id", "sword")).first();
        assertEquals(List.of("-", "a", "c", "b"), document.getList("description", String.class));

        // the selected line is 3, past the one command: the commands button starts again from 0
        type(ADMIN + " click 12");
        assertTrue(slot(ADMIN, 12).contains("0. say hi"), slot(ADMIN, 12));
    }
}
