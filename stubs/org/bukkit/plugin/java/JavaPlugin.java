// Stand-in for Bukkit's JavaPlugin: a plug-in that the stand-in server enables and disables.
package org.bukkit.plugin.java;

import org.bukkit.Server;

public abstract class JavaPlugin {

    private Server server;

    public Server getServer() {
        return server;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** Called by the stand-in server as it loads the plug-in. */
    public final void enable(Server server) {
        this.server = server;
        onEnable();
    }

    /** Called by the stand-in server as it stops. */
    public final void disable() {
        onDisable();
    }
}
