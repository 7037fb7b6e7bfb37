/*
 * Checks that command arguments typed as Category or XPShopItem are looked up by ID whatever the
 * case, and that an unknown ID gets an error reply instead of running the command. The two
 * annotated static methods are the commands. The test saves one category and one product, types
 * the commands as a joined player and reads the chat the server printed.
 */
package org.lanrirex.xpshop.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.fyre.proton.command.Command;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.lanrirex.xpshop.ServerTestBase;
import org.lanrirex.xpshop.data.Category;
import org.lanrirex.xpshop.data.XPShopItem;

/** Its commands take a category and a product as arguments; Proton registers them with the plug-in's own. */
public class ParameterTypeTest extends ServerTestBase {

    /**
     * An empty permission lets Steve, who joins without op, run the command.
     */
    @Command(names = "showcategory", permission = "")
    public static void showCategory(Player player, Category category) {
        player.sendMessage("Category " + category.getCategoryId());
    }

    @Command(names = "showproduct", permission = "")
    public static void showProduct(Player player, XPShopItem product) {
        player.sendMessage("Product " + product.getProductId());
    }

    @Test
    void categoriesAndProductsAreFoundWhateverTheCase() {
        category("weapons", 11, "");
        product("sword", "weapons", 22, 10);

        // WEAPONS and Sword find the lower-case weapons and sword; tools and axe were never saved,
        // so they give the two not-found replies.
        String out = type("join Steve", "Steve /showcategory WEAPONS", "Steve /showproduct Sword",
                "Steve /showcategory tools", "Steve /showproduct axe");

        assertTrue(out.contains("[Steve] chat: Category weapons\n[Steve] chat: Product sword\n"), out);
        assertTrue(out.contains("[Steve] chat: Category named 'tools' doesn't exist!\n"
                + "[Steve] chat: Product named 'axe' doesn't exist!\n"), out);
    }
}
