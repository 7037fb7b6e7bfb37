package org.lanrirex.xpshop;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.lanrirex.xpshop.data.Category;
import org.lanrirex.xpshop.data.XPShopItem;

/** Starts the stand-in server, with its in-JVM MongoDB on a free port of 127.0.0.1, for each test. */
public abstract class ServerTestBase {

    protected Server server;

    @BeforeEach
    void startServer() throws IOException, ReflectiveOperationException {
        // Port 0 asks the system for any free port. The socket is closed at once so the in-JVM
        // MongoDB can bind that port, and each test gets a port of its own.
        try (ServerSocket socket = new ServerSocket(0)) {
            // Set before start(), so the server started below sees this test's port.
            System.setProperty("xpshop.mongo.port", String.valueOf(socket.getLocalPort()));
        }
        server = new Server();
        server.start();
    }

    @AfterEach
    void stopServer() {
        // The plug-in's Mongo client is closed while XPShop.getInstance() still gives this test's
        // plug-in, before the server stops.
        XPShop.getInstance().getDatabaseHandler().getMongoClient().close();
        server.stop();
    }

    /** Types the lines on the server and returns what it printed, colours stripped. */
    protected String type(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(server.handle(line));
        }
        // Colours are stripped once, over the joined output of all lines.
        return ChatColor.stripColor(out.toString());
    }

    protected String title(String player) {
        Inventory inventory = server.getPlayer(player).getOpenInventory();
        // Null when no menu is open; tests assert null to show that a menu was refused.
        return inventory == null ? null : inventory.getTitle();
    }

    /** What the slot of the player's open menu shows, colours stripped. */
    protected String slot(String player, int slot) {
        // An empty slot gives null here, which tests compare against directly.
        return ChatColor.stripColor(server.getPlayer(player).getOpenInventory().getSlot(slot));
    }

    /** The first slot of the player's open menu whose text holds the given text. */
    protected int slotOf(String player, String text) {
        Inventory inventory = server.getPlayer(player).getOpenInventory();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            // Empty slots are skipped before slot() is called on them.
            if (inventory.getSlot(slot) != null && slot(player, slot).contains(text)) return slot;
        }
        throw new AssertionError("No slot shows " + text + " in " + inventory);
    }

    /** A visible category saved through the plug-in, as the editor saves it. */
    protected Category category(String id, int slot, String parent, String... description) {
        Category category = new Category(id);
        category.setSlot(slot);
        category.setHidden(false);
        category.setParentCategory(parent);
        category.setDisplayMaterial(Material.CHEST);
        category.getDescription().addAll(List.of(description));
        category.save();
        return category;
    }

    /**
     * Saves again a category that category() has already saved as visible.
     */
    protected static void hide(Category category) {
        category.setHidden(true);
        category.save();
    }

    /** A visible product saved through the plug-in, as the editor saves it. */
    protected XPShopItem product(String id, String category, int slot, int price, String... commands) {
        XPShopItem product = new XPShopItem(id);
        product.setCategoryId(category);
        product.setSlot(slot);
        product.setPrice(price);
        product.setHidden(false);
        product.getCommands().addAll(List.of(commands));
        product.save();
        return product;
    }
}
