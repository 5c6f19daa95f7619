/*
 * Lists gate names for the "list" subcommand and the "gatelist" alias. It checks a player's
 * public-list permission, reads an optional page number, asks GateDirectory for that page of gates
 * for this sender, and sends a header followed by one name per message.
 */
package dale2507.gates.commands;

import dale2507.gates.GateDirectory;
import dale2507.gates.Messenger;
import dale2507.gates.data.permissions.Permissions;
import dale2507.gates.exceptions.PermissionException;
import dale2507.gates.gate.Gate;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class List implements ICommand {
	
	final static String SUBCOMMAND = "list";
	
	List(){
		GateCommand.addSubCommand(SUBCOMMAND, this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		try {
			if (sender instanceof Player)
				if (!Permissions.getPermissions().getCommandPermissions().allowGateListPublic((Player)sender))
					throw new PermissionException("You are not allowed to use that command.");
			
			// Get the page number
			int page = 0;
			if (args.length > 0) {
				try {
					// The page is read from the last argument: "/gate list 2" gives 2, "/gatelist
					// 3" gives 3, and "/gate list" fails to parse "list", so the page stays 0.
					page = Integer.parseInt(args[args.length - 1]);
				} catch (NumberFormatException ex) { }
			}

			// The sender is passed along with the page, so which gates are returned is left to
			// GateDirectory.
			Gate[] gates = GateDirectory.getInstance().getGates(sender, page);

			Messenger.sendMessage(sender, Messenger.INFO, "Gate Name");
			for (Gate g : gates) {
				Messenger.sendMessage(sender, Messenger.INFO, g.getSettings().getName());
			}
			return true;
		} catch(PermissionException ex) {
			Messenger.sendMessage(sender, Messenger.ERROR, ex.getMessage());
			return true;
		}
	}
}
