/*
 * Sends chat text to a sender after stripping its colour codes; players get it prefixed with the
 * given colour, while other senders such as the console get plain text.
 */
package dale2507.gates;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Messenger {
    public static final ChatColor INFO = ChatColor.AQUA;
    public static final ChatColor SUCCESS = ChatColor.GREEN;
    public static final ChatColor ERROR = ChatColor.RED;
    
    public static void sendMessage(CommandSender cs, ChatColor color, String message){
        if (cs instanceof Player) {
            cs.sendMessage(color + ChatColor.stripColor(message));
        } else {
            cs.sendMessage(ChatColor.stripColor(message));
        }
    }
}
