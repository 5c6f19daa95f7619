/*
 * Handles the "disable" subcommand by checking the player's disable permission, finding the gate
 * named in args[1] and switching it off with setEnabled(false). The sender gets a success message,
 * or the error text of any GateException or PermissionException.
 */
package dale2507.gates.commands;

import dale2507.gates.GateDirectory;
import dale2507.gates.Messenger;
import dale2507.gates.data.permissions.Permissions;
import dale2507.gates.exceptions.GateException;
import dale2507.gates.exceptions.PermissionException;
import dale2507.gates.gate.Gate;
import dale2507.gates.gate.comparator.GateNameComparator;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Disable implements ICommand {

	static final String SUBCOMMAND = "disable";
	
	Disable(){
		GateCommand.addSubCommand(SUBCOMMAND, this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		try {
			// Only players are checked; console senders always pass.
			if (sender instanceof Player) {
				Player p = (Player)sender;
				if (!Permissions.getPermissions().getCommandPermissions().allowGateDisable(p))
					throw new PermissionException("You are not allowed to use that command");
			}
			
			if (args.length < 2)
				return false;
	
			Gate g = GateDirectory.getInstance().getGate(new GateNameComparator(), args[1]);
			if (g != null) {
				try {
					// If setEnabled throws, the next line is skipped, so success is only reported
					// once the gate has changed state.
					g.setEnabled(false);
					Messenger.sendMessage(sender, Messenger.SUCCESS, g.getSettings().getName() + " is disabled");
				} catch (GateException ex) {
					Messenger.sendMessage(sender, Messenger.ERROR, ex.getMessage());
				}
			} else  {
				Messenger.sendMessage(sender, Messenger.ERROR, "Gate does not exist.");
			}
			return true;
		} catch(PermissionException ex) {
			Messenger.sendMessage(sender, Messenger.ERROR, ex.getMessage());
			return true;
		}
	}
}
