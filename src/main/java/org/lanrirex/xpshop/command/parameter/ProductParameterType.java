/*
 * Proton command argument converter that resolves typed text to a shop product by comparing it
 * with the product map's keys regardless of case.
 */
package org.lanrirex.xpshop.command.parameter;

import cc.fyre.proton.command.param.ParameterType;

import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.data.XPShopItem;

public class ProductParameterType implements ParameterType<XPShopItem> {
    @Override
    public XPShopItem transform(CommandSender commandSender, String source) {
        // Walks every entry because a plain get would be case-sensitive; keys differing only in
        // case resolve to the first one the map iterates.
        XPShopItem xpShopItem = XPShop.getInstance().getXpShopHandler().getProducts().entrySet().stream()
                .filter(it -> it.getKey().equalsIgnoreCase(source))
                .map(Map.Entry::getValue)
                .findFirst().orElse(null);

        // When nothing matches, the sender sees the unknown name in the error and the converter
        // returns null.
        if (xpShopItem == null) commandSender.sendMessage(ChatColor.RED + "Product named '"
                + ChatColor.YELLOW + source + ChatColor.RED + "' doesn't exist!");

        return xpShopItem;
    }
}
