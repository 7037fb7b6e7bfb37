// Stand-in for Proton's command handler: registers a plug-in's @Command methods and runs typed commands.
package cc.fyre.proton.command;

import cc.fyre.proton.command.param.ParameterType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandHandler {

    private final Map<String, Method> commands = new HashMap<>();
    private final Map<Class<?>, ParameterType<?>> parameterTypes = new HashMap<>();

    /** Registers the static @Command methods of the classes in the plug-in's package and below. */
    public void registerAll(JavaPlugin plugin) {
        String packageName = plugin.getClass().getPackageName();
        ClassLoader loader = plugin.getClass().getClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources(packageName.replace('.', '/')))) {
                // Only class folders on disk are scanned here, so commands in classes packed
                // inside a jar are never registered; Proton reads the plug-in's own jar to find
                // its command classes.
                if (!url.getProtocol().equals("file")) continue;
                Path root = Path.of(url.toURI());
                List<Path> classFiles;
                try (Stream<Path> files = Files.walk(root)) {
                    classFiles = files.filter(it -> it.toString().endsWith(".class")).toList();
                }
                for (Path file : classFiles) {
                    String relative = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    register(Class.forName(packageName + "." + relative.substring(0, relative.length() - 6), false, loader));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void register(Class<?> type) {
        for (Method method : type.getDeclaredMethods()) {
            Command command = method.getAnnotation(Command.class);
            if (command == null || !Modifier.isStatic(method.getModifiers())) continue;
            for (String name : command.names()) {
                commands.put(name.toLowerCase(), method);
            }
        }
    }

    public void registerParameterType(Class<?> type, ParameterType<?> parameterType) {
        parameterTypes.put(type, parameterType);
    }

    /** Runs the command whose name matches most of the line's leading words; false when none does. */
    public boolean execute(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        String name = null;
        int length = 0;
        for (String candidate : commands.keySet()) {
            String[] nameWords = candidate.split(" ");
            if (nameWords.length <= length || nameWords.length > words.length) continue;
            boolean matches = true;
            for (int i = 0; i < nameWords.length; i++) {
                matches &= nameWords[i].equalsIgnoreCase(words[i]);
            }
            if (matches) {
                name = candidate;
                length = nameWords.length;
            }
        }
        if (name == null) return false;

        Method method = commands.get(name);
        String permission = method.getAnnotation(Command.class).permission();
        if (!permission.isEmpty() && !sender.hasPermission(permission)) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
            return true;
        }
        Class<?>[] types = method.getParameterTypes();
        if (!types[0].isInstance(sender)) {
            sender.sendMessage(ChatColor.RED + "This command can't be used by you.");
            return true;
        }
        List<Object> arguments = new ArrayList<>(List.of(sender));
        for (int i = 1; i < types.length; i++) {
            if (length + i - 1 >= words.length) {
                sender.sendMessage(ChatColor.RED + "Usage: /" + name + " <" + types[i].getSimpleName() + ">");
                return true;
            }
            // No parameter types are built into this stub, so every parameter class a command
            // uses, String included, must be registered first or this lookup gives null; Proton
            // registers common types itself.
            Object argument = parameterTypes.get(types[i]).transform(sender, words[length + i - 1]);
            if (argument == null) return true;
            arguments.add(argument);
        }
        try {
            method.invoke(null, arguments.toArray());
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Command /" + name + " failed", e);
        }
        return true;
    }
}
