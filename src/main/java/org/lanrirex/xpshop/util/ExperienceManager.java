/*
 * Converts between a player's total XP and a level plus bar fraction, using the per-level cost
 * table; setExp relies on getLevelForExp and getCurrentExp to find the leftover XP.
 */
package org.lanrirex.xpshop.util;

import org.bukkit.entity.Player;

public class ExperienceManager {

    private final Player player;

    public ExperienceManager(Player player) {
        this.player = player;
    }

    public int getCurrentExp() {
        int level = player.getLevel();
        int exp = Math.round(player.getExp() * getExpToLevelUp(level));
        for (int i = 0; i < level; i++) {
            exp += getExpToLevelUp(i);
        }
        return exp;
    }

    public int getLevelForExp(int exp) {
        int level = 0;
        // Subtracts each level's cost in turn: 40 XP leaves 23, then 6, then would go negative, so
        // the level is 2.
        for (int left = exp - getExpToLevelUp(level); left >= 0; left -= getExpToLevelUp(level)) {
            level++;
        }
        return level;
    }

    public void setExp(int exp) {
        int level = getLevelForExp(exp);
        player.setLevel(level);
        // Zeroing the bar first makes getCurrentExp count only whole levels, so 40 XP leaves a bar
        // of 6/17.
        player.setExp(0);
        player.setExp((float) (exp - getCurrentExp()) / getExpToLevelUp(level));
    }

    // Minecraft 1.7: the XP that takes a player from this level to the next
    private static int getExpToLevelUp(int level) {
        if (level >= 30) return 7 * level - 148;
        if (level >= 15) return 3 * level - 28;
        return 17;
    }
}
