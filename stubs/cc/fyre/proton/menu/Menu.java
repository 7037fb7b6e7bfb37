// Stand-in for Proton's Menu: a chest menu drawn from its buttons, that answers clicks, closing and ticks.
package cc.fyre.proton.menu;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;

public abstract class Menu {

    private static final Button BLANK = Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 15, " ");

    public abstract String getTitle(Player player);

    public abstract Map<Integer, Button> getButtons(Player player);

    public Menu findMenu() {
        return this;
    }

    public boolean isAutoUpdate() {
        return false;
    }

    public boolean isUpdateAfterClick() {
        return false;
    }

    public boolean isPlaceholder() {
        return false;
    }

    /** The rows of nine that hold the highest slot. */
    public int size(Player player) {
        return (Collections.max(getButtons(player).keySet(), Integer::compare) / 9 + 1) * 9;
    }

    public void onClose(Player player) {
    }

    public void openMenu(Player player) {
        Map<Integer, Button> buttons = getButtons(player);
        Inventory inventory = new Inventory(new Inventory.Holder() {
            @Override
            public void click(Player player, int slot, ClickType clickType) {
                Button button = buttons.get(slot);
                if (button == null) return;
                button.clicked(player, slot, clickType);
                boolean stillOpen = player.getOpenInventory() != null && player.getOpenInventory().getHolder() == this;
                if (isUpdateAfterClick() && stillOpen) openMenu(player);
            }

            @Override
            public void close(Player player) {
                // This runs only from a typed close line: opening a menu over this one never calls
                // it, whereas on Bukkit opening an inventory over an open one closes that one
                // first.
                onClose(player);
            }

            @Override
            public void tick(Player player) {
                if (isAutoUpdate()) openMenu(player);
            }
        }, getTitle(player), size(player));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            Button button = buttons.get(slot);
            if (button == null && isPlaceholder()) button = BLANK;
            if (button == null) continue;
            List<String> lore = button.getDescription(player);
            inventory.setSlot(slot, button.getMaterial(player) + ":" + button.getDamageValue(player)
                    + " \"" + button.getName(player) + "\"" + (lore == null ? "" : " " + lore) + (button.isGlow() ? " (glint)" : ""));
        }
        player.openInventory(inventory);
    }
}
