// Stand-in for Bukkit's Material: the materials XPShop and the stand-ins name.
package org.bukkit;

public enum Material {
    AIR, EMPTY_MAP, STAINED_GLASS_PANE, BOOK, COMMAND, GOLD_INGOT, CARPET, WOOL, NAME_TAG, PAPER,
    REDSTONE_BLOCK, EMERALD_BLOCK, BEACON, HOPPER, CHEST, COMPASS, DIAMOND
}
