/*
 * Checks ExperienceManager's XP curve at the totals where levels begin, and reading and writing a
 * player's total XP through their level and bar.
 */
package org.lanrirex.xpshop.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ExperienceManagerTest {

    private final Player player = new Player("Steve", false);
    private final ExperienceManager experienceManager = new ExperienceManager(player);

    @Test
    void levelForExpAtTheCurvesBends() {
        // Level 15 starts at 255 XP and level 16 at 272, 17 more; level 30 starts at 825 and level
        // 31 at 887, 62 more.
        assertEquals(14, experienceManager.getLevelForExp(254));
        assertEquals(15, experienceManager.getLevelForExp(255));
        assertEquals(15, experienceManager.getLevelForExp(271));
        assertEquals(16, experienceManager.getLevelForExp(272));
        assertEquals(29, experienceManager.getLevelForExp(824));
        assertEquals(30, experienceManager.getLevelForExp(825));
        assertEquals(30, experienceManager.getLevelForExp(886));
        assertEquals(31, experienceManager.getLevelForExp(887));
    }

    @Test
    void currentExpCountsTheLevelAndTheBar() {
        player.setLevel(30);
        player.setExp(0.5f);
        // The bar is a fraction of the next level's cost: half of the 62 XP from level 30 to 31 is
        // 31.
        assertEquals(825 + 31, experienceManager.getCurrentExp());
    }

    @Test
    void setExpRoundTrips() {
        // 1000 XP lands in level 32 with part of the bar filled, and reading it back gives exactly
        // 1000.
        experienceManager.setExp(1000);
        assertEquals(32, player.getLevel());
        assertEquals(1000, experienceManager.getCurrentExp());
    }
}
