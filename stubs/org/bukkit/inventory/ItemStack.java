// Stand-in for Bukkit's ItemStack: a material and its data value.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

/**
 * No amount or item meta, unlike Bukkit's.
 */
public class ItemStack {

    private final Material type;
    private final byte data;

    public ItemStack(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    public Material getType() {
        return type;
    }

    public MaterialData getData() {
        return new MaterialData(data);
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(type, data);
    }
}
