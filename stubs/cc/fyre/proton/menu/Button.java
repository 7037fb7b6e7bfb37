// Stand-in for Proton's menu Button: one slot's item and what a click on it does.
package cc.fyre.proton.menu;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public abstract class Button {

    public abstract String getName(Player player);

    public abstract List<String> getDescription(Player player);

    public abstract Material getMaterial(Player player);

    public byte getDamageValue(Player player) {
        return 0;
    }

    public String getSkullTexture(Player player) {
        return "";
    }

    public boolean isGlow() {
        return false;
    }

    public void clicked(Player player, int slot, ClickType clickType) {
    }

    /** A button that shows an item and does nothing. */
    public static Button placeholder(Material material, byte data, String name) {
        return new Button() {
            @Override
            public String getName(Player player) {
                return name;
            }

            @Override
            public List<String> getDescription(Player player) {
                return null;
            }

            @Override
            public Material getMaterial(Player player) {
                return material;
            }

            @Override
            public byte getDamageValue(Player player) {
                return data;
            }
        };
    }
}
