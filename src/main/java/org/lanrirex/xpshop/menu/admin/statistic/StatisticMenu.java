package org.lanrirex.xpshop.menu.admin.statistic;

import cc.fyre.proton.menu.Button;
import cc.fyre.proton.menu.Menu;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class StatisticMenu extends Menu {

    @Override
    public String getTitle(Player player) {
        return "Statistic";
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> toReturn = new HashMap<>();
        return toReturn;
    }
}
