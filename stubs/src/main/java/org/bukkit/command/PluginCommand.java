// Stand-in for a plug-in's command (the Bukkit API), run by the executor the plug-in sets.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, List<String> aliases) {
        super(name, usage, aliases);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
