/*
 * Replies to the "version" subcommand with the version string from the plugin's description.
 */
package dale2507.gates.commands;

import dale2507.gates.GatePlugin;
import dale2507.gates.Messenger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class Version implements ICommand {
	
	/** Sub command used in this executor */
	static final String SUBCOMMAND = "version";
	
	Version(){
		GateCommand.addSubCommand(SUBCOMMAND, this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Always succeeds and returns true, whatever arguments are given.
		Messenger.sendMessage(sender, Messenger.SUCCESS, "Gates Version: " + GatePlugin.getInstance().getDescription().getVersion());
		return true;
	}
}
