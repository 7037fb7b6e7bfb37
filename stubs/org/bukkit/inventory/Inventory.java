// Stand-in for Bukkit's Inventory: an open chest view, its title and what each slot shows. Its holder
// (the plug-in that opened it) answers clicks, the player's closing it, and the ticks while it is open.
package org.bukkit.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class Inventory {

    public interface Holder {

        void click(Player player, int slot, ClickType clickType);

        void close(Player player);

        void tick(Player player);
    }

    private final Holder holder;
    private final String title;
    private final String[] slots;

    public Inventory(Holder holder, String title, int size) {
        this.holder = holder;
        this.title = title;
        this.slots = new String[size];
    }

    public Holder getHolder() {
        return holder;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return slots.length;
    }

    /** What the slot shows: material:data, name, lore and glint; null when it is empty. */
    public String getSlot(int slot) {
        return slot < slots.length ? slots[slot] : null;
    }

    public void setSlot(int slot, String shown) {
        if (slot >= 0 && slot < slots.length) slots[slot] = shown;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("menu \"" + title + "\" (" + slots.length + " slots)");
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) builder.append("\n  ").append(i).append(": ").append(slots[i]);
        }
        return builder.toString();
    }
}
