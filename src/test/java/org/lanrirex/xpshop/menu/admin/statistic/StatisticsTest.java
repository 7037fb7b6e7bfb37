/*
 * Checks that a purchase is recorded with its buyer and XP and is summed per product in the
 * Statistic menu of that day. It also checks that the Calender menu steps through months and picks
 * a day. Statistic opens on today's date, shown in slot 4. Clicking slot 4 opens the calendar, and
 * a day slot returns to Statistic for that date.
 */
package org.lanrirex.xpshop.menu.admin.statistic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;

import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.lanrirex.xpshop.ServerTestBase;
import org.lanrirex.xpshop.XPShop;

class StatisticsTest extends ServerTestBase {

    private static final String ADMIN = "ShopAdminOne";

    @Test
    void purchaseShowsInThatDaysStatisticsOnly() {
        category("food", 15, "");
        product("apple", "food", 22, 100);
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        // Level 20 gives enough XP to buy the 100 XP apple twice, so the statistics show 2
        // purchases and 200 XP.
        type("join " + ADMIN + " op", ADMIN + " level 20", ADMIN + " /xpshop", ADMIN + " click 15",
                ADMIN + " click 22", ADMIN + " click 22");

        Document record = XPShop.getInstance().getXpShopHandler().getPurchasesCollection().find().first();
        assertEquals(server.getPlayer(ADMIN).getUniqueId().toString(), record.getString("buyer"));
        assertEquals(100, record.getInteger("exp"));

        type(ADMIN + " /xpshop editor", ADMIN + " click 15");
        assertEquals("Statistic", title(ADMIN));
        assertTrue(slot(ADMIN, 4).contains(today.getDayOfMonth() + " " + today.getYear()), slot(ADMIN, 4));
        assertEquals("PAPER:0 \"apple\" [, ┃ Purchases: 2, ┃ XP: 200]", slot(ADMIN, 9));

        // Picks a day of this month other than today: 1, or 2 when today is the 1st. Day 1 is slot
        // 11 and day 2 is slot 12.
        int otherDay = today.getDayOfMonth() == 1 ? 2 : 1;
        type(ADMIN + " click 4", ADMIN + " click " + (10 + otherDay));
        assertEquals("Statistic", title(ADMIN));
        assertTrue(slot(ADMIN, 4).contains(" " + otherDay + " " + today.getYear()), slot(ADMIN, 4));
        // Nothing was bought on that day, so the first list slot is empty.
        assertNull(slot(ADMIN, 9));
    }

    @Test
    void calendarMovesTheMonthShowsEveryDayAndPicksOne() {
        type("join " + ADMIN + " op", ADMIN + " /xpshop editor", ADMIN + " click 15", ADMIN + " click 4");
        assertEquals("Calender", title(ADMIN));
        // Slot 8 moves forward a month until slot 11, the month's first day, shows December.
        // Twelve steps reach December from any month.
        for (int i = 0; i < 12 && !slot(ADMIN, 11).contains("December"); i++) {
            type(ADMIN + " click 8");
        }
        // The year is the number just before the closing quote of slot 11's name.
        int year = Integer.parseInt(slot(ADMIN, 11).replaceAll(".* (\\d+)\".*", "$1"));

        // December 31 sits at slot 49, and the next button already names the following January, so
        // stepping forward crosses the year and slot 0 steps back.
        assertTrue(slot(ADMIN, 49).contains("December 31 " + year), slot(ADMIN, 49));
        assertTrue(slot(ADMIN, 8).contains("Go to January " + (year + 1)), slot(ADMIN, 8));
        type(ADMIN + " click 8");
        assertTrue(slot(ADMIN, 11).contains("January 1 " + (year + 1)), slot(ADMIN, 11));
        type(ADMIN + " click 0");
        assertTrue(slot(ADMIN, 11).contains("December 1 " + year), slot(ADMIN, 11));

        type(ADMIN + " click 49");
        assertEquals("Statistic", title(ADMIN));
        assertTrue(slot(ADMIN, 4).contains("December 31 " + year), slot(ADMIN, 4));
    }
}
