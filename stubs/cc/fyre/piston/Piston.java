// Stand-in for the Piston plug-in: sends packets to every server, this one included, off the main thread.
package cc.fyre.piston;

import cc.fyre.proton.Proton;
import cc.fyre.proton.pidgin.packet.Packet;

import org.bukkit.plugin.java.JavaPlugin;

public class Piston extends JavaPlugin {

    private static Piston instance;

    @Override
    public void onEnable() {
        instance = this;
    }

    public static Piston getInstance() {
        return instance;
    }

    public void sendPacketAsync(Packet packet) {
        int id = packet.id();
        String json = packet.serialize().toString();
        getServer().getScheduler().runTaskAsynchronously(this, () -> Proton.getInstance().getPidginHandler().receive(id, json));
    }
}
