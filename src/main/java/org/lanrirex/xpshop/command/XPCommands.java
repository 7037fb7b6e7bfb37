/*
 * Chat commands that open the shop menus: any player can open the main shop, while the editor
 * command opens the admin panel only for two fixed player names.
 */
package org.lanrirex.xpshop.command;

import cc.fyre.proton.command.Command;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.lanrirex.xpshop.menu.admin.AdminPanelMainMenu;
import org.lanrirex.xpshop.menu.shop.MainMenu;

public class XPCommands {

    @Command(
            names = {"xpshop", "xp shop", "shopxp"},
            permission = ""
    )
    public static void execute(Player player) {
        new MainMenu().openMenu(player);
    }

    @Command(
            names = "xpshop editor",
            permission = "op"
    )
    public static void adminPanel(Player player) {
        // Names are compared ignoring case; every other player gets a red refusal message and no
        // menu opens.
        if (player.getName().equalsIgnoreCase("ShopAdminOne")
                || player.getName().equalsIgnoreCase("ShopAdminTwo")) {
            new AdminPanelMainMenu().openMenu(player);
        } else player.sendMessage(ChatColor.RED + "Invalid code !");
    }

}
