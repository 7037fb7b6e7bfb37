/*
 * Works each button of the Edit Category menu as an op admin, then checks both the stored Mongo
 * document and what the shop shows afterwards. Most buttons take a click on a menu slot followed
 * by a chat line, which is either a value or confirm to use the held item. openEditor reaches the
 * menu through Admin Panel, Editor and Categories, then clicks the slot whose text shows the
 * category's name. stored reads the raw document back by ID. Click types (LEFT, SHIFT_LEFT,
 * MIDDLE, RIGHT, SHIFT_RIGHT) pick different actions on the same slot.
 */
package org.lanrirex.xpshop.menu.admin.editor.category;

import static com.mongodb.client.model.Filters.eq;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.lanrirex.xpshop.ServerTestBase;
import org.lanrirex.xpshop.XPShop;

class EditCategoryTest extends ServerTestBase {

    private static final String ADMIN = "ShopAdminOne";

    /** Admin Panel, Editor, Categories, then the editor of the category shown under that name. */
    private String openEditor(String name) {
        String out = type(ADMIN + " /xpshop editor", ADMIN + " click 11", ADMIN + " click 15");
        // The leading quote matches the start of the item's name in the slot text, so a slot whose
        // lore merely contains the name is not picked; after a rename, the new shown name must be
        // passed.
        return out + type(ADMIN + " click " + slotOf(ADMIN, "\"" + name));
    }

    private Document stored(String categoryId) {
        // Reads the document from the categories collection rather than from the handler's cache,
        // so the assertions see what was saved.
        return XPShop.getInstance().getXpShopHandler().getCategoriesCollection().find(eq("_id", categoryId)).first();
    }

    private String say(String... inputs) {
        StringBuilder out = new StringBuilder();
        for (String input : inputs) {
            // Each input is a line of its own, so each answer goes to whatever prompt the previous
            // click opened.
            out.append(type(ADMIN + " say " + input));
        }
        return out.toString();
    }

    @Test
    void nameSlotAndVisibilityAreSavedAndShowInTheShop() {
        // The category starts hidden at slot 0, so both the slot change and the toggle by click 13
        // to Visible can be seen.
        hide(category("weapons", 0, ""));
        type("join " + ADMIN + " op");
        openEditor("weapons");

        type(ADMIN + " click 10");
        // The &c code becomes §c in the stored name. The chat shows plain Blades only because type
        // strips colours.
        String out = say("&cBlades");
        assertTrue(out.contains("Set the display-name for weapons to Blades"), out);
        type(ADMIN + " click 19");
        say("11");
        out = type(ADMIN + " click 13");
        assertTrue(out.contains("weapons Status: Visible"), out);
        assertEquals("Edit Category", title(ADMIN));

        Document document = stored("weapons");
        assertEquals("§cBlades", document.getString("categoryDisplayName"));
        assertEquals(11, document.getInteger("slot"));
        assertEquals(false, document.getBoolean("hidden"));
        type(ADMIN + " /xpshop");
        // With the new slot and visibility, the category now shows at slot 11 of the main menu
        // under its display name.
        assertTrue(slot(ADMIN, 11).startsWith("CHEST:0 \"Blades\""), slot(ADMIN, 11));

        openEditor("Blades");
        type(ADMIN + " click 19");
        // An answer that is not a number is refused with a message, and the stored slot stays 11.
        out = say("eleven");
        assertTrue(out.contains("This won't work!"), out);
        assertEquals(11, stored("weapons").getInteger("slot"));
    }

    @Test
    void descriptionLinesAreAddedSelectedReplacedAndDeleted() {
        category("weapons", 11, "");
        type("join " + ADMIN + " op");
        openEditor("weapons");

        type(ADMIN + " click 11 SHIFT_LEFT");
        say("first");
        type(ADMIN + " click 11 SHIFT_LEFT");
        say("second");
        type(ADMIN + " click 11 LEFT");
        assertTrue(slot(ADMIN, 11).contains("0. first, 1. second"), slot(ADMIN, 11));
        type(ADMIN + " click 11 MIDDLE");
        say("&eSecond");
        // The stored line keeps its & code; the shop converts it when it displays the line, as the
        // check below shows.
        assertEquals(List.of("first", "&eSecond"), stored("weapons").getList("description", String.class));
        type(ADMIN + " click 11 RIGHT", ADMIN + " click 11 SHIFT_RIGHT");
        assertEquals(List.of("&eSecond"), stored("weapons").getList("description", String.class));

        type(ADMIN + " /xpshop");
        // In the shop, the description lines are followed by an empty line and the click hint.
        assertTrue(slot(ADMIN, 11).contains("[Second, , Click to view all products]"), slot(ADMIN, 11));
    }

    @Test
    void materialAndGlassComeFromTheHeldItem() {
        category("weapons", 11, "");
        type("join " + ADMIN + " op");
        openEditor("weapons");

        // Material and glass buttons use the item in hand once confirm is typed, and an empty hand
        // cancels the process.
        type(ADMIN + " click 12");
        String out = say("confirm");
        assertTrue(out.contains("Cancelled process as you were holding nothing!"), out);
        type(ADMIN + " hold DIAMOND:2", ADMIN + " click 12");
        say("confirm");
        type(ADMIN + " click 20");
        out = say("confirm");
        // Slot 20 takes only glass, so the held DIAMOND is refused as unwearable attire.
        assertTrue(out.contains("Cancelled process as you were holding unwearable attire!"), out);
        type(ADMIN + " hold STAINED_GLASS_PANE:4", ADMIN + " click 20");
        say("confirm");
        // Slot 20 stores the held pane's data value 4, and slot 21 stores 10.
        type(ADMIN + " hold STAINED_GLASS_PANE:10", ADMIN + " click 21");
        say("confirm");

        assertTrue(slot(ADMIN, 20).startsWith("STAINED_GLASS_PANE:4") && slot(ADMIN, 20).contains("Current: 4"), slot(ADMIN, 20));
        assertTrue(slot(ADMIN, 21).startsWith("STAINED_GLASS_PANE:10") && slot(ADMIN, 21).contains("Current: 10"), slot(ADMIN, 21));
        Document document = stored("weapons");
        assertEquals("DIAMOND", document.getString("displayMaterial"));
        // The material and its data value are stored apart, as DIAMOND and 2.
        assertEquals(2, document.getInteger("data"));
        type(ADMIN + " /xpshop");
        assertTrue(slot(ADMIN, 11).startsWith("DIAMOND:2"), slot(ADMIN, 11));
        type(ADMIN + " click 11");
        assertEquals("Choose a Product", title(ADMIN));
        // The first four slots of the product menu are panes, and the split picks the data value
        // after "MATERIAL:": 4, 4 and 10 come from the glass settings made above.
        assertEquals(List.of(4, 4, 10, 8), List.of(0, 1, 2, 3).stream()
                .map(it -> Integer.parseInt(slot(ADMIN, it).split("[:\" ]")[1])).toList());
    }

    @Test
    void parentCategoryAndViews() {
        category("weapons", 11, "");
        category("swords", 12, "");
        type("join " + ADMIN + " op");
        openEditor("weapons");
        String out = type(ADMIN + " click 15", ADMIN + " click 16");
        // With no subcategory or product yet, slots 15 and 16 answer with a message instead of
        // opening a list.
        assertTrue(out.contains("No subcategories found!") && out.contains("No products found!"), out);

        openEditor("swords");
        // Slot 14 opens a picker of categories for the parent.
        type(ADMIN + " click 14");
        assertEquals("Select a Category", title(ADMIN));
        type(ADMIN + " click " + slotOf(ADMIN, "\"weapons"));
        assertEquals("weapons", stored("swords").getString("parentCategory"));
        // Clicking the current parent again deselects it, and the field is stored as an empty
        // string rather than removed.
        out = type(ADMIN + " click " + slotOf(ADMIN, "\"weapons"));
        assertTrue(out.contains("Deselected the parent category"), out);
        assertEquals("", stored("swords").getString("parentCategory"));
        // Selecting weapons again and closing the picker returns to Edit Category.
        type(ADMIN + " click " + slotOf(ADMIN, "\"weapons"), ADMIN + " close");
        assertEquals("Edit Category", title(ADMIN));

        openEditor("weapons");
        type(ADMIN + " click 15");
        assertEquals("Categories - 1/1", title(ADMIN));
        assertTrue(slot(ADMIN, 9).startsWith("CHEST:0 \"swords\""), slot(ADMIN, 9));

        type(ADMIN + " /xpshop editor", ADMIN + " click 11", ADMIN + " click 15");
        // A RIGHT click on a category in the Editor's list opens the same subcategory list as Edit
        // Category slot 15, holding swords alone.
        type(ADMIN + " click " + slotOf(ADMIN, "\"weapons") + " RIGHT");
        assertEquals("Categories - 1/1", title(ADMIN));
        assertTrue(slot(ADMIN, 9).startsWith("CHEST:0 \"swords\""), slot(ADMIN, 9));
        assertEquals(null, slot(ADMIN, 10));
    }
}
