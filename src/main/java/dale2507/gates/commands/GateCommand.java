/*
 * Routes "/gate" subcommands to handlers kept in one static map. Each handler adds itself to the
 * map when it is constructed.
 */
package dale2507.gates.commands;

import java.util.HashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Gate Command Executor Class
 * Implements all gate based commands
 *
 */
public class GateCommand implements CommandExecutor {
	
	/**
	 * Keys are the exact subcommand strings, and lookups in onCommand are case-sensitive.
	 */
	private static HashMap<String, ICommand> commands = new HashMap<String, ICommand>();
	
	static void addSubCommand(String command, ICommand executor){
		commands.put(command, executor);
	}
	
	static void removeSubCommand(String command){
		commands.remove(command);
	}
	
	/** Registers every sub command */
	public GateCommand(){
		// Each constructor call registers one handler, so a new subcommand must also be
		// constructed here.
		new Version();
		new Help();
		new List();
		new Info();
		new Reset();
		new Enable();
		new Disable();
		new Activate();
		new Deactivate();
		new Spawn();
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// The "gatelist" alias goes to the list handler with args unchanged, so args[0] may be a
		// page number rather than "list".
		if (label.equalsIgnoreCase("gatelist") && commands.containsKey("list")) {
			return commands.get("list").onCommand(sender, command, label, args);
		}
		
		// An unknown or missing subcommand returns false, so Bukkit shows usage.
		if (args.length > 0 && commands.containsKey(args[0])){
			return commands.get(args[0]).onCommand(sender, command, label, args);
		} else {
			return false;
		}
	}
}
