/*
 * Proton command argument converter that turns typed text into a Category by matching it against
 * the shop handler's category keys, ignoring case.
 */
package org.lanrirex.xpshop.command.parameter;

import cc.fyre.proton.command.param.ParameterType;

import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.data.Category;

public class CategoryParameterType implements ParameterType<Category> {
    @Override
    public Category transform(CommandSender commandSender, String source) {
        // A scan instead of a map get so case is ignored; if two keys differ only by case,
        // whichever the map yields first wins.
        Category category = XPShop.getInstance().getXpShopHandler().getCategories().entrySet().stream()
                .filter(it -> it.getKey().equalsIgnoreCase(source))
                .map(Map.Entry::getValue)
                .findFirst().orElse(null);

        // On a miss the sender is told which name failed and null is returned.
        if (category == null) commandSender.sendMessage(ChatColor.RED + "Category named '"
                + ChatColor.YELLOW + source + ChatColor.RED + "' doesn't exist!");

        return category;
    }
}
