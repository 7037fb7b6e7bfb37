/*
 * Renders the product page of one shop category and carries out purchases paid in player
 * experience. The border of glass panes takes one of three shapes, depending on the category id.
 * Each visible product is then placed at its own slot. A click checks the balance, runs the
 * product's commands from the console, fires a PurchaseXPShopItemEvent and then takes the XP.
 * Closing the menu reopens the stored menu one tick later, so that field serves as the way back.
 */
package org.lanrirex.xpshop.menu.shop;

import cc.fyre.proton.menu.Button;
import cc.fyre.proton.menu.Menu;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.lanrirex.xpshop.XPShop;
import org.lanrirex.xpshop.data.Category;
import org.lanrirex.xpshop.data.XPShopItem;
import org.lanrirex.xpshop.events.PurchaseXPShopItemEvent;
import org.lanrirex.xpshop.util.ExperienceManager;

@AllArgsConstructor
public class CategoryMenu extends Menu {

    private Category category;
    /**
     * Menu reopened by onClose. MainMenu passes the result of its findMenu() here.
     */
    private Menu menu;

    @Override
    public Menu findMenu() {
        return this;
    }

    @Override
    public boolean isAutoUpdate() {
        return true;
    }

    @Override
    public boolean isUpdateAfterClick() {
        return true;
    }

    @Override
    public String getTitle(Player player) {
        return "Choose a Product";
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> toReturn = new HashMap<>();
        // The header row is mirrored around the book at slot 4: two primary panes, one secondary
        // pane and one pane with data value 8 on each side.
        toReturn.put(0, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        toReturn.put(1, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        toReturn.put(2, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
        toReturn.put(3, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 8, ""));
        toReturn.put(4, new Button() {
            @Override
            public String getName(Player player) {
                return ChatColor.translate("&2&l&nXP Shop");
            }

            @Override
            public List<String> getDescription(Player player) {
                List<String> toReturn = new ArrayList<>();

                // A new ExperienceManager is built on each render, so the balance shown is read at
                // that moment.
                ExperienceManager experienceManager = new ExperienceManager(player);
                NumberFormat myFormat = NumberFormat.getInstance();
                myFormat.setGroupingUsed(true);

                toReturn.add("");
                toReturn.add(ChatColor.translate("&2&l┃ &fBalance: &e" + myFormat.format(experienceManager.getCurrentExp())));
                toReturn.add("");
                toReturn.add(ChatColor.GREEN + "How do I get XP?");
                toReturn.add(ChatColor.translate("&2&l┃ &fKilling mobs"));
                toReturn.add(ChatColor.translate("&2&l┃ &fMining ores"));
                toReturn.add("");
                toReturn.add(ChatColor.GREEN + "What can boost my XP?");
                toReturn.add(ChatColor.translate("&2&l┃ &fLooting Swords"));
                toReturn.add(ChatColor.translate("&2&l┃ &fGrinder Set: &a2x Multiplier"));
                toReturn.add(ChatColor.translate("&2&l┃ &fEnd and Nether Mobs: &a2.5x Multiplier"));

                return toReturn;
            }

            @Override
            public Material getMaterial(Player player) {
                return Material.BOOK;
            }
        });

        // Both flags choose a border shape. partner matches any id that contains its text, while
        // cratekeys matches only an id equal to its text, ignoring case. cratekeys is tested first
        // below, so an id matching both gets the cratekeys layout.
        boolean partner = category.getCategoryId().contains("&d&l&nmiscellaneous");
        boolean cratekeys = category.getCategoryId().equalsIgnoreCase("&d&l&asdcasda");

        toReturn.put(5, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 8, ""));
        toReturn.put(6, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
        toReturn.put(7, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        toReturn.put(8, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        // Slots 9, 10, 16 and 17 frame the second row, leaving 11 to 15 open for products.
        toReturn.put(9, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        toReturn.put(10, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
        toReturn.put(16, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
        toReturn.put(17, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        // This layout extends the frame through slot 35, four rows in all. It keeps 20 to 24 open
        // as a second product row and closes the bottom row with panes.
        if (cratekeys) {
            toReturn.put(18, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
            toReturn.put(19, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
            toReturn.put(25, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
            toReturn.put(26, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
            toReturn.put(27, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
            toReturn.put(28, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
            toReturn.put(29, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
            toReturn.put(30, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 8, ""));
            toReturn.put(31, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 8, ""));
            toReturn.put(32, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 8, ""));
            toReturn.put(33, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
            toReturn.put(34, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
            toReturn.put(35, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        } else if (partner) {
            toReturn.put(18, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
            toReturn.put(19, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
            toReturn.put(25, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
            toReturn.put(26, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
            toReturn.put(27, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
            toReturn.put(28, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));

            toReturn.put(34, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
            toReturn.put(35, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
            toReturn.put(36, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
            toReturn.put(37, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
            toReturn.put(38, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));

            toReturn.put(39, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
            toReturn.put(40, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
            toReturn.put(41, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
            toReturn.put(42, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
            toReturn.put(43, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
            toReturn.put(44, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));

        } else {
            // The default layout closes the frame in the third row through slot 26, so only 11 to
            // 15 stay open.
            toReturn.put(18, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
            toReturn.put(19, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
            toReturn.put(20, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
            toReturn.put(21, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 8, ""));
            toReturn.put(22, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 8, ""));
            toReturn.put(23, Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 8, ""));
            toReturn.put(24, Button.placeholder(Material.STAINED_GLASS_PANE, category.getSecondaryGlassData(), ""));
            toReturn.put(25, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
            toReturn.put(26, Button.placeholder(Material.STAINED_GLASS_PANE, category.getGlassData(), ""));
        }

        // Products are put after the border, so a product whose slot holds a pane replaces it. If
        // products share a slot, only the last one returned remains.
        for (XPShopItem xpShopItem : category.findProducts()) {
            if (xpShopItem.isHidden()) continue;

            // A missing texture is replaced with an empty string and saved, so later renders find
            // a non-null value.
            if(xpShopItem.getTexture() == null) {
                xpShopItem.setTexture("");
                xpShopItem.save();
            }

            // The price is read once here and captured by the button, so the lore and the purchase
            // use the same value for this button instance.
            int finalPrice = xpShopItem.getPrice();

            toReturn.put(xpShopItem.getSlot(), new Button() {
                @Override
                public String getName(Player player) {
                    return ChatColor.translate(xpShopItem.getDisplayName());
                }

                @Override
                public List<String> getDescription(Player player) {
                    List<String> toReturn = new ArrayList<>();

                    for (String s : xpShopItem.getDescription()) {
                        toReturn.add(ChatColor.translate(s));
                    }

                    toReturn.add("");

                    NumberFormat myFormat = NumberFormat.getInstance();
                    myFormat.setGroupingUsed(true);

                    ExperienceManager experienceManager = new ExperienceManager(player);

                    // The level figure is one more than getLevelForExp returns for the price. The
                    // price itself is grouped by the default locale, for example 1500 shows as
                    // 1,500 in an English locale.
                    toReturn.add(ChatColor.translate("&2&l┃ &fPrice: &a" + myFormat.format(finalPrice) + " XP [" + (experienceManager.getLevelForExp(finalPrice) + 1) + " Levels]"));
                    toReturn.add("");
                    toReturn.add(ChatColor.GREEN + "Click to purchase this item!");

                    return toReturn;
                }

                @Override
                public String getSkullTexture(Player player) {
                    if (xpShopItem.getTexture() == null) return "";

                    return xpShopItem.getTexture();
                }

                @Override
                public boolean isGlow() {
                    return xpShopItem.isGlint();
                }

                @Override
                public Material getMaterial(Player player) {
                    return xpShopItem.getDisplayMaterial();
                }

                @Override
                public byte getDamageValue(Player player) {
                    return xpShopItem.getData();
                }

                @Override
                public void clicked(Player player, int slot, ClickType clickType) {
                    ExperienceManager experienceManager = new ExperienceManager(player);
                    // The balance check comes before the negative-price check. A price of 1000
                    // against 750 XP reports "250 XP short" and nothing else happens.
                    if (experienceManager.getCurrentExp() < finalPrice) {
                        player.sendMessage(ChatColor.RED + "Insufficient funds! You're " + (finalPrice - experienceManager.getCurrentExp()) +
                                " XP short.");
                        return;
                    }

                    if (0 > finalPrice) {
                        player.sendMessage(ChatColor.RED + "Invalid cart! Can't have negative total!");
                        return;
                    }

                    // Commands are stored under keys 1, 2, 3 in list order for the event, and each
                    // one runs immediately from the console. {name} and {player} are both replaced
                    // by the buyer's name and {price} by the price, so {price} becomes 500 for a
                    // 500 XP item.
                    Map<Integer, String> commands = new HashMap<>();
                    int id = 0;
                    Server server = XPShop.getInstance().getServer();
                    for (String command : xpShopItem.getCommands()) {
                        id++;
                        commands.put(id, command);
                        server.dispatchCommand(server.getConsoleSender(), command.replace("{name}",
                                player.getName()).replace("{player}", player.getName()).replace("{price}", finalPrice + ""));
                    }

                    // The event is fired after every command has already run. The XP is taken only
                    // after the event returns, so the player's XP still includes the price while
                    // listeners run.
                    PurchaseXPShopItemEvent event = new PurchaseXPShopItemEvent(player.getUniqueId(), finalPrice, xpShopItem, commands, System.currentTimeMillis());
                    XPShop.getInstance().getServer().getPluginManager().callEvent(event);

                    // Reads the balance again at this point and subtracts the price; for example,
                    // 750 XP minus a 500 XP item leaves 250.
                    experienceManager.setExp(experienceManager.getCurrentExp() - finalPrice);
                }
            });
        }

        return toReturn;
    }

    @Override
    public void onClose(Player player) {
        // Opening the parent one server tick later through the scheduler keeps it out of this
        // inventory's close handling.
        XPShop.getInstance().getServer().getScheduler().runTaskLater(XPShop.getInstance(), () -> menu.openMenu(player), 1);
    }
}
