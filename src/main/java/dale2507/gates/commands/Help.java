/*
 * Sends command help text to the sender. It shows the admin commands when the second argument is
 * "admin" in any letter case, and the player commands otherwise. Every path returns true.
 */
package dale2507.gates.commands;

import dale2507.gates.Messenger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class Help implements ICommand {
	
	final static String SUBCOMMAND = "help";
	
	Help(){
		GateCommand.addSubCommand(SUBCOMMAND, this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length > 1 && args[1].equalsIgnoreCase("admin")){
			Messenger.sendMessage(sender, Messenger.SUCCESS, "Gate Admin Commands");
			// Each help block is one message, with lines split by "\r\n".
			Messenger.sendMessage(sender, Messenger.INFO, "/gate disable <Gate> - Disables a gate\r\n"
					+ "/gate enable <Gate> - Enables a gate\r\n/gate spawn - Spawns a gate at the target location. Spawns horizontally if looking up/down at more than 60 degrees.");
		} else {
			Messenger.sendMessage(sender, Messenger.SUCCESS, "Gate Commands");
			// The player list ends with a hint pointing to "/gate help admin", which the first
			// branch handles.
			Messenger.sendMessage(sender, Messenger.INFO, "/gate list - Gets a list of gates\r\n"
					+ "/gate info <gate> - Gets information about a gate\r\n"
					+ "/gate activate <Source> <Destination> - Activates a connection from source to destination\r\n"
					+ "/gate deactivate <Source> - Deactivates a gate connection\r\n"
					+ "For admin commands use /gate help admin");
		}
		return true;
	}
}
