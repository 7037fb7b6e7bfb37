/*
 * Builds an admin menu that sums up XP shop purchases for one calendar day. The stored instant
 * becomes a local date in the server's default time zone. Purchase documents whose purchasedAt
 * falls within that date are fetched and tallied per product. Each product gets a paper button
 * showing its purchase count and XP total. A header button opens a calendar picker, and the chosen
 * date opens a new menu for that day.
 */
package org.lanrirex.xpshop.menu.admin.statistic;

import cc.fyre.proton.menu.Button;
import cc.fyre.proton.menu.Menu;

import com.mongodb.client.model.Filters;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.WordUtils;
import org.bson.Document;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.menu.admin.CalenderMenu;

@AllArgsConstructor
public class StatisticMenu extends Menu {

    /**
     * Epoch milliseconds of any instant within the day to show. Only its calendar date in the
     * default zone is used, so two values on the same local date produce the same menu.
     */
    private long day;

    @Override
    public String getTitle(Player player) {
        return "Statistic";
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> toReturn = new HashMap<>();
        ZoneId zone = ZoneId.systemDefault();
        LocalDate date = Instant.ofEpochMilli(day).atZone(zone).toLocalDate();

        toReturn.put(4, new Button() {
            @Override
            public String getName(Player player) {
                return ChatColor.GOLD + WordUtils.capitalizeFully(date.getDayOfWeek().name()) + ", "
                        + WordUtils.capitalizeFully(date.getMonth().name()) + " " + date.getDayOfMonth() + " " + date.getYear();
            }

            @Override
            public List<String> getDescription(Player player) {
                return Arrays.asList("", ChatColor.GREEN + "Click to choose another day.");
            }

            @Override
            public Material getMaterial(Player player) {
                return Material.EMPTY_MAP;
            }

            @Override
            public void clicked(Player player, int slot, ClickType clickType) {
                // The calendar receives the current day and a callback. Picking a date builds a
                // new StatisticMenu instead of changing this one, because day is fixed for each
                // instance.
                new CalenderMenu(selected -> new StatisticMenu(selected).openMenu(player), day).openMenu(player);
            }
        });

        // product id -> purchases and XP
        Map<String, int[]> totals = new TreeMap<>();
        // The window runs from the day's local midnight, inclusive, to the next date's midnight,
        // exclusive. A purchase at exactly the next midnight counts for the next day. Days that
        // are 23 or 25 hours long across a clock change are still covered exactly.
        for (Document document : XPShop.getInstance().getXpShopHandler().getPurchasesCollection().find(Filters.and(
                Filters.gte("purchasedAt", date.atStartOfDay(zone).toInstant().toEpochMilli()),
                Filters.lt("purchasedAt", date.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli())))) {
            // Index 0 counts documents and index 1 sums their exp. For example, two purchases of
            // one product worth 100 and 250 XP give {2, 350}. The TreeMap keeps product ids
            // sorted, which sets the button order below.
            int[] total = totals.computeIfAbsent(document.getString("productId"), it -> new int[2]);
            total[0]++;
            total[1] += document.getInteger("exp");
        }

        // Product buttons fill consecutive slots from 9 upward, one per distinct product id, below
        // the header row.
        int slot = 9;
        for (Map.Entry<String, int[]> entry : totals.entrySet()) {
            toReturn.put(slot++, new Button() {
                @Override
                public String getName(Player player) {
                    return ChatColor.GOLD + entry.getKey();
                }

                @Override
                public List<String> getDescription(Player player) {
                    return Arrays.asList(
                            "",
                            ChatColor.translate("&6&l┃ &fPurchases: &e" + entry.getValue()[0]),
                            ChatColor.translate("&6&l┃ &fXP: &e" + entry.getValue()[1])
                    );
                }

                @Override
                public Material getMaterial(Player player) {
                    return Material.PAPER;
                }
            });
        }
        return toReturn;
    }
}
