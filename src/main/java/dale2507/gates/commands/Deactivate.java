/*
 * Handles the "deactivate" subcommand by checking a player's deactivation permission, finding the
 * gate named in args[1] and asking its activator to deactivate it. Permission errors from either
 * step are sent to the sender as messages.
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

public class Deactivate implements ICommand {
	
	final static String SUBCOMMAND = "deactivate";
	
	Deactivate(){
		GateCommand.addSubCommand(SUBCOMMAND, this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		try {
			// Console and other non-player senders skip the permission check.
			if (sender instanceof Player)
				if (!Permissions.getPermissions().getCommandPermissions().allowGateDeactivate((Player)sender))
					throw new PermissionException("You are not allowed to use that command");
		
			// With only "deactivate" given there is no gate name, so false makes Bukkit show
			// usage.
			if (args.length < 2)
				return false;
		
			Gate source = GateDirectory.getInstance().getGate(new GateNameComparator(), args[1]);
			if (source != null){
				try {
					// A PermissionException raised by the activator is caught here, so it never
					// reaches the outer handler.
					source.getActivator().deactivate(sender, true);
				} catch(PermissionException ex) {
					Messenger.sendMessage(sender, Messenger.ERROR, ex.getMessage());
				}
			} else  {
				Messenger.sendMessage(sender, Messenger.ERROR, "Source gate does not exist.");
			}
			return true;
		} catch(PermissionException ex) {
			Messenger.sendMessage(sender, Messenger.ERROR, ex.getMessage());
			return true;
		}
	}
}
