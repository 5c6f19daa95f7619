// Stand-in for whoever sends commands (the Bukkit API): a player or the console.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
