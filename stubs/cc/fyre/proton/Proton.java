// Stand-in for the Proton plug-in: its Gson, command handler and packet (pidgin) handler.
package cc.fyre.proton;

import cc.fyre.proton.command.CommandHandler;
import cc.fyre.proton.pidgin.PidginHandler;

import com.google.gson.Gson;

import org.bukkit.plugin.java.JavaPlugin;

public class Proton extends JavaPlugin {

    public static final Gson GSON = new Gson();

    private static Proton instance;
    private CommandHandler commandHandler;
    private PidginHandler pidginHandler;

    @Override
    public void onEnable() {
        instance = this;
        commandHandler = new CommandHandler();
        pidginHandler = new PidginHandler();
    }

    public static Proton getInstance() {
        return instance;
    }

    public CommandHandler getCommandHandler() {
        return commandHandler;
    }

    public PidginHandler getPidginHandler() {
        return pidginHandler;
    }
}
