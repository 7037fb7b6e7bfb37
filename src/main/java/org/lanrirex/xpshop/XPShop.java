/*
 * Bukkit plugin entry point that wires the shop together when enabled: it opens the MongoDB
 * connection, builds the shop handler and registers it for Bukkit events, hands the plugin's
 * commands to Proton, and registers the two update packets and their listener with Proton's Pidgin
 * handler. The static instance lets data classes and command parameters reach both handlers
 * without passing references around.
 */
package org.lanrirex.xpshop;

import cc.fyre.proton.Proton;

import org.bukkit.plugin.java.JavaPlugin;
import org.lanrirex.xpshop.database.DatabaseHandler;
import org.lanrirex.xpshop.modules.XPShopHandler;
import org.lanrirex.xpshop.packet.XPShopPacketListener;
import org.lanrirex.xpshop.packet.type.CategoryUpdatePacket;
import org.lanrirex.xpshop.packet.type.ProductUpdatePacket;

public class XPShop extends JavaPlugin {

    private static XPShop instance;
    private DatabaseHandler databaseHandler;
    private XPShopHandler xpShopHandler;

    @Override
    public void onEnable() {
        // Set first, before either handler is constructed, so getInstance returns this plugin from
        // then on.
        instance = this;

        this.databaseHandler = new DatabaseHandler(this);
        this.xpShopHandler = new XPShopHandler(this);
        getServer().getPluginManager().registerEvents(this.xpShopHandler, this);

        Proton.getInstance().getCommandHandler().registerAll(this);

        Proton.getInstance().getPidginHandler().registerPacket(CategoryUpdatePacket.class);
        Proton.getInstance().getPidginHandler().registerPacket(ProductUpdatePacket.class);
        Proton.getInstance().getPidginHandler().registerListener(new XPShopPacketListener());
    }

    @Override
    public void onDisable() {
        this.databaseHandler.getMongoClient().close();
    }

    public static XPShop getInstance() {
        return instance;
    }
    public DatabaseHandler getDatabaseHandler() {
        return databaseHandler;
    }
    public XPShopHandler getXpShopHandler() {
        return xpShopHandler;
    }
}
