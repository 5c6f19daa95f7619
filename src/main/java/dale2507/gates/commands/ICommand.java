/*
 * Marks subcommand handlers as Bukkit CommandExecutors that GateCommand can store and forward to.
 */
package dale2507.gates.commands;

import org.bukkit.command.CommandExecutor;

public interface ICommand extends CommandExecutor {

}
