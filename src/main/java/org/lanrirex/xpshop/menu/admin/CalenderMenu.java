/*
 * Month-view date picker that lays out one wool button per day of the shown month. Each day is
 * coloured by comparing it with today, the selected day glows, and a click hands that day's
 * midnight timestamp to the callback. Two carpet buttons in the top corners step back or forward a
 * month, but they only change the month and year fields. The grid follows those fields the next
 * time getButtons builds it. The selection passed in sets both the first month shown and which day
 * glows.
 */
package org.lanrirex.xpshop.menu.admin;

import cc.fyre.proton.menu.Button;
import cc.fyre.proton.menu.Menu;
import cc.fyre.proton.util.Callback;

import java.time.DayOfWeek;
import java.time.Month;
import java.time.YearMonth;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.WordUtils;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.lanrirex.xpshop.util.CalendarUtil;

public class CalenderMenu extends Menu {
    /**
     * month and year are the page being shown and change through the corner buttons;
     * currentSelection is never reassigned.
     */
    private Month month;
    private int year;
    private Callback<Long> callback;
    private long currentSelection;

    public CalenderMenu(Callback<Long> callback, long currentSelection) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(currentSelection);
        this.callback = callback;
        this.currentSelection = currentSelection;
        // Calendar months are 0-based, java.time months are 1-based
        this.month = Month.of(calendar.get(Calendar.MONTH) + 1);
        System.out.println("Year is " + calendar.get(Calendar.YEAR));
        this.year = calendar.get(Calendar.YEAR);
    }

    @Override
    public String getTitle(Player player) {
        return "Calender";
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> toReturn = new HashMap<>();

        // The neighbouring month and year are worked out once per build, so each corner button's
        // label and click use the same values. The year is computed with the month because
        // stepping past January or December also changes the year.
        Month lastMonth = CalendarUtil.getLastMonth(month.getValue());
        int lastYear = CalendarUtil.getLastYear(year, month.getValue());

        Month nextMonth = CalendarUtil.getNextMonth(month.getValue());
        int nextYear = CalendarUtil.getNextYear(year, month.getValue());

        toReturn.put(0, new Button() {
            @Override
            public String getName(Player player) {
                return ChatColor.translate("&8Go to " + lastMonth.name() + " " + lastYear);
            }

            @Override
            public List<String> getDescription(Player player) {
                return null;
            }

            @Override
            public Material getMaterial(Player player) {
                return Material.CARPET;
            }

            @Override
            public byte getDamageValue(Player player) {
                return 8;
            }

            @Override
            public void clicked(Player player, int slot, ClickType clickType) {
                // Only the fields change here; the new month appears once the buttons are built
                // again.
                month = lastMonth;
                year = lastYear;
            }
        });
        toReturn.put(8, new Button() {
            @Override
            public String getName(Player player) {
                return ChatColor.translate("&8Go to " + WordUtils.capitalizeFully(nextMonth.name()) + " " + nextYear);
            }

            @Override
            public List<String> getDescription(Player player) {
                return null;
            }

            @Override
            public Material getMaterial(Player player) {
                return Material.CARPET;
            }

            @Override
            public byte getDamageValue(Player player) {
                return 7;
            }

            @Override
            public void clicked(Player player, int slot, ClickType clickType) {
                month = nextMonth;
                year = nextYear;
            }
        });
        // Each day moves one slot right, and every seventh day skips two more, giving slot = 10 +
        // day + 2 * (day / 7). Day 1 lands in 11, day 6 in 16, day 7 in 19, day 14 in 28 and day
        // 31 in 49.
        int slot = 10;
        final YearMonth yearMonth = YearMonth.of(year, month);
        int daysInMonth = yearMonth.lengthOfMonth();

        Calendar currentDay = new GregorianCalendar();
        Calendar selectedDate = new GregorianCalendar();
        selectedDate.setTimeInMillis(currentSelection);

        for (int i = 1; i <= daysInMonth; i++) {
            slot += 1;
            if (i % 7 == 0) {
                slot += 2;
            }
            // GregorianCalendar takes a 0-based month, hence the minus one. The date is set to
            // local midnight, and that instant is what the callback receives.
            Calendar calendar = new GregorianCalendar(year, month.getValue() - 1, i);
            int day = calendar.get(Calendar.DATE);
            // Calendar weeks start on Sunday (1), java.time weeks on Monday (1)
            final DayOfWeek dayOfWeek = DayOfWeek.of((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
            toReturn.put(slot, new Button() {
                @Override
                public String getName(Player player) {
                    return ChatColor.GOLD + WordUtils.capitalizeFully(dayOfWeek.name()) + ", " + WordUtils.capitalizeFully(month.name()) + " " + calendar.get(Calendar.DATE) + " " + year;
                }

                @Override
                public boolean isGlow() {
                    // Glows only when day, month and year all match the selected date; the month
                    // is shifted to Calendar's 0-based numbering before comparing.
                    return day == selectedDate.get(Calendar.DATE) && month.getValue() - 1 == selectedDate.get(Calendar.MONTH)
                            && year == selectedDate.get(Calendar.YEAR);
                }

                @Override
                public List<String> getDescription(Player player) {
                    return null;
                }

                @Override
                public Material getMaterial(Player player) {
                    return Material.WOOL;
                }

                @Override
                public byte getDamageValue(Player player) {
                    // Days in later years use data value 0, and days in earlier years are red.
                    // Within the current year the comparison on day of year is strict, so today is
                    // lime along with later days and only earlier days are red.
                    if (year > currentDay.get(Calendar.YEAR)) {
                        return 0;
                    } else if (year < currentDay.get(Calendar.YEAR)) {
                        return DyeColor.RED.getWoolData();
                    } else {
                        if (calendar.get(Calendar.DAY_OF_YEAR) < currentDay.get(Calendar.DAY_OF_YEAR)) {
                            return DyeColor.RED.getWoolData();
                        } else {
                            return DyeColor.LIME.getWoolData();

                        }
                    }
                }

                @Override
                public void clicked(Player player, int slot, ClickType clickType) {
                    callback.callback(calendar.getTimeInMillis());
                }
            });
        }

        return toReturn;
    }

    @Override
    public boolean isUpdateAfterClick() {
        return true;
    }

    @Override
    public int size(Player player) {
        // One row of nine slots is added to the size the base Menu computes.
        return super.size(player) + 9;
    }
}
