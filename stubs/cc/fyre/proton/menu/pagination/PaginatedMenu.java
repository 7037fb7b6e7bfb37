// Stand-in for Proton's PaginatedMenu: the global buttons and the page buttons on the top row, that page's
// buttons below, and the page in the title.
package cc.fyre.proton.menu.pagination;

import cc.fyre.proton.menu.Button;
import cc.fyre.proton.menu.Menu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public abstract class PaginatedMenu extends Menu {

    private int page = 1;

    public abstract String getPrePaginatedTitle(Player player);

    public abstract Map<Integer, Button> getAllPagesButtons(Player player);

    public Map<Integer, Button> getGlobalButtons(Player player) {
        return null;
    }

    public int getMaxItemsPerPage(Player player) {
        return 18;
    }

    @Override
    public String getTitle(Player player) {
        return getPrePaginatedTitle(player) + " - " + page + "/" + getPages(player);
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> allPages = getAllPagesButtons(player);
        int perPage = getMaxItemsPerPage(player);
        Map<Integer, Button> buttons = new HashMap<>();
        if (page > 1) buttons.put(0, new PageButton(-1));
        if (page < getPages(allPages.size(), perPage)) buttons.put(8, new PageButton(1));
        Map<Integer, Button> global = getGlobalButtons(player);
        if (global != null) buttons.putAll(global);
        int first = (page - 1) * perPage;
        allPages.forEach((index, button) -> {
            if (index >= first && index < first + perPage) buttons.put(9 + index - first, button);
        });
        return buttons;
    }

    private int getPages(Player player) {
        return getPages(getAllPagesButtons(player).size(), getMaxItemsPerPage(player));
    }

    private static int getPages(int buttons, int perPage) {
        return Math.max(1, (buttons + perPage - 1) / perPage);
    }

    private class PageButton extends Button {

        private final int change;

        PageButton(int change) {
            this.change = change;
        }

        @Override
        public String getName(Player player) {
            return change < 0 ? "Previous Page" : "Next Page";
        }

        @Override
        public List<String> getDescription(Player player) {
            return null;
        }

        @Override
        public Material getMaterial(Player player) {
            return Material.CARPET;
        }

        @Override
        public void clicked(Player player, int slot, ClickType clickType) {
            page += change;
            openMenu(player);
        }
    }
}
