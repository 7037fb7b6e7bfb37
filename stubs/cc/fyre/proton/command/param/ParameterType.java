// Stand-in for Proton's ParameterType: turns a command's word into a value, or null (after telling the sender why).
package cc.fyre.proton.command.param;

import org.bukkit.command.CommandSender;

public interface ParameterType<T> {

    T transform(CommandSender sender, String source);
}
