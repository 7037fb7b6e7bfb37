// Stand-in for Bukkit's DyeColor: the wool colours the calendar uses.
package org.bukkit;

public enum DyeColor {
    RED(14), LIME(5);

    private final byte woolData;

    DyeColor(int woolData) {
        this.woolData = (byte) woolData;
    }

    public byte getWoolData() {
        return woolData;
    }
}
