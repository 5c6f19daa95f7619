/*
 * Handles the "info" subcommand. It checks a player's info permission, finds the gate named in
 * args[1] by name, and sends that gate's getInfo text as one info message. If no gate is found it
 * reports an error. A failed permission check is reported as an error, and the method still
 * returns true.
 */
package dale2507.gates.commands;

import dale2507.gates.GateDirectory;
import dale2507.gates.Messenger;
import dale2507.gates.data.permissions.Permissions;
import dale2507.gates.exceptions.PermissionException;
import dale2507.gates.gate.Gate;
import dale2507.gates.gate.comparator.GateNameComparator;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /Gate info command
 * Outputs information about a gate
 *
 */
public class Info implements ICommand {

	final static String SUBCOMMAND = "info";
	
	Info(){
		GateCommand.addSubCommand(SUBCOMMAND, this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		try {
			// Do permission check
				if (sender instanceof Player) {
					Player p = (Player)sender;
					// Only players are checked; console senders go straight to the lookup.
					if (!Permissions.getPermissions().getCommandPermissions().allowGateInfo(p))
						throw new PermissionException("You are not allowed to use that command");
				}

				// Without a gate name, false lets Bukkit print the usage text.
				if (args.length < 2)
					return false;
				
				Gate g = GateDirectory.getInstance().getGate(new GateNameComparator(), args[1]);
				if (g != null) {
					Messenger.sendMessage(sender, Messenger.INFO, g.getInfo());
				} else {
					Messenger.sendMessage(sender, Messenger.ERROR, "Gate does not exist");
				}
			return true;
		} catch(PermissionException ex) {
			Messenger.sendMessage(sender, Messenger.ERROR, ex.getMessage());
			return true;
		}
	}

}
