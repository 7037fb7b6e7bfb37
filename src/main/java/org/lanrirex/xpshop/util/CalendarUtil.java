/*
 * Steps a month number from 1 to 12 one month forward or back, wrapping at the year boundary. The
 * year helpers give the matching year, so getNextMonth pairs with getNextYear and getLastMonth
 * with getLastYear.
 */
package org.lanrirex.xpshop.util;

import java.time.Month;

public class CalendarUtil {

    public static Month getMonth(int id) {
        // Month.of throws DateTimeException for values outside 1 to 12.
        return Month.of(id);
    }

    public static Month getNextMonth(int currentMonth) {
        if (currentMonth == 12) {
            // For example, month 12 gives JANUARY here, and getNextYear(y, 12) returns y + 1.
            return Month.JANUARY;
        } else {
            return getMonth(currentMonth + 1);
        }
    }

    public static Month getLastMonth(int currentMonth) {
        if (currentMonth == 1) {
            return Month.DECEMBER;
        } else {
            return getMonth(currentMonth - 1);
        }
    }

    public static int getNextYear(int year, int month) {
        if (month == 12) {
            return year + 1;
        } else {
            return year;
        }
    }

    public static int getLastYear(int year, int month) {
        if (month == 1) {
            return year - 1;
        } else {
            return year;
        }
    }

}
