// Stand-in for the Minecraft 1.7.10 server fork that loads XPShop, and the start of it (main). It starts the
// MongoDB replacement (mongo-java-server, memory backend) on 127.0.0.1 at the xpshop.mongo.port setting,
// enables the Proton and Piston stand-ins and the plug-in that plugin.yml names, then reads typed lines:
//   join NAME [op] | NAME /COMMAND ... | NAME click SLOT [LEFT|RIGHT|SHIFT_LEFT|SHIFT_RIGHT|MIDDLE]
//   NAME close | NAME say TEXT | NAME hold MATERIAL[:DATA] | NAME level N | quit
// After each line it lets the due ticks and packets run, then prints what changed for each player.
package org.bukkit;

import cc.fyre.piston.Piston;
import cc.fyre.proton.Proton;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    /**
     * A real server ticks on its own about twenty times a second; here ticks run only around each
     * typed line, at most 100 of them, so a task still pending after that waits for the next line.
     */
    private static final int MAX_TICKS_PER_LINE = 100;

    private final Thread mainThread = Thread.currentThread();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<Player, String> shown = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            synchronized (log) {
                log.add("console was sent: " + message);
            }
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private MongoServer mongoServer;
    private JavaPlugin plugin;

    public void start() throws IOException, ReflectiveOperationException {
        mongoServer = new MongoServer(new MemoryBackend());
        mongoServer.bind("127.0.0.1", Integer.getInteger("xpshop.mongo.port", 27017));
        new Proton().enable(this);
        new Piston().enable(this);
        String main = null;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                // Only a line starting with main: is read, without YAML parsing, so a quoted class
                // name keeps its quotes here, where Bukkit's YAML loader would unquote it.
                if (line.startsWith("main:")) main = line.substring(5).trim();
            }
        }
        plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        plugin.enable(this);
        runTicks();
    }

    public void stop() {
        scheduler.shutdown();
        plugin.disable();
        mongoServer.shutdownNow();
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public Player getPlayer(String name) {
        // Exact lookup, case included; Bukkit's getPlayer ignores case and also accepts the start
        // of an online player's name.
        return players.get(name);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /** Runs a command that a plug-in registered; the console's other lines go to the log. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (Proton.getInstance().getCommandHandler().execute(sender, commandLine)) return true;
        if (sender == console) {
            synchronized (log) {
                log.add("console ran: " + commandLine);
            }
        } else {
            sender.sendMessage(ChatColor.RED + "Unknown command.");
        }
        return false;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** Acts on one typed line, lets the ticks and packets that are due run, and returns what it printed. */
    public String handle(String line) {
        runTicks();
        String[] words = line.trim().split(" ", 3);
        Player player = players.get(words[0]);
        try {
            if (words[0].equals("join")) {
                players.put(words[1], new Player(words[1], words.length > 2 && words[2].equals("op")));
            } else if (player == null || words.length < 2) {
                return "unknown line: " + line + "\n";
            } else if (words[1].startsWith("/")) {
                dispatchCommand(player, line.trim().substring(words[0].length() + 2));
            } else if (words[1].equals("click") && player.getOpenInventory() != null) {
                String[] click = words[2].split(" ");
                player.getOpenInventory().getHolder().click(player, Integer.parseInt(click[0]),
                        click.length > 1 ? ClickType.valueOf(click[1]) : ClickType.LEFT);
            } else if (words[1].equals("close") && player.getOpenInventory() != null) {
                Inventory inventory = player.getOpenInventory();
                player.closeInventory();
                inventory.getHolder().close(player);
            } else if (words[1].equals("say")) {
                if (!player.chat(words[2])) players.values().forEach(it -> it.sendMessage("<" + player.getName() + "> " + words[2]));
            } else if (words[1].equals("hold")) {
                String[] item = words[2].split(":");
                player.setItemInHand(new ItemStack(Material.valueOf(item[0]), item.length > 1 ? Byte.parseByte(item[1]) : 0));
            } else if (words[1].equals("level")) {
                player.setLevel(Integer.parseInt(words[2]));
                player.setExp(0);
            } else {
                return "unknown line: " + line + "\n";
            }
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return "could not read: " + line + " (" + e + ")\n";
        }
        runTicks();
        return report();
    }

    private void runTicks() {
        int ticks = 0;
        do {
            scheduler.tick();
            for (Player player : new ArrayList<>(players.values())) {
                if (player.getOpenInventory() != null) player.getOpenInventory().getHolder().tick(player);
            }
        } while (scheduler.hasPendingTasks() && ++ticks < MAX_TICKS_PER_LINE);
    }

    private String report() {
        StringBuilder out = new StringBuilder();
        synchronized (log) {
            log.forEach(it -> out.append(it).append('\n'));
            log.clear();
        }
        for (Player player : players.values()) {
            String prefix = "[" + player.getName() + "] ";
            player.takeMessages().forEach(it -> out.append(prefix).append("chat: ").append(it).append('\n'));
            String view = (player.getOpenInventory() == null ? "no menu open" : player.getOpenInventory().toString())
                    + "\nxp: level " + player.getLevel() + ", bar " + player.getExp();
            if (!view.equals(shown.put(player, view))) out.append(prefix).append(view.replace("\n", "\n" + prefix)).append('\n');
        }
        return out.toString();
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        Server server = new Server();
        server.start();
        System.out.println("Stand-in server ready: type join NAME [op], then NAME /xpshop, NAME click SLOT, ... or quit.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (!line.isBlank()) System.out.print(server.handle(line));
        }
        server.stop();
        System.exit(0);
    }
}
