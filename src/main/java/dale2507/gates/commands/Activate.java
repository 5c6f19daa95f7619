/*
 * Handles the "activate" subcommand by checking a player's activation permission and finding the
 * source gate by the name in args[1]. If args[2] names a destination, it dials that gate's stored
 * address; otherwise it calls the activator without an address. Permission, lookup and connection
 * failures are sent to the sender as error messages.
 */
package dale2507.gates.commands;

import dale2507.gates.GateDirectory;
import dale2507.gates.Messenger;
import dale2507.gates.data.permissions.Permissions;
import dale2507.gates.exceptions.GateConnectionException;
import dale2507.gates.exceptions.PermissionException;
import dale2507.gates.gate.Gate;
import dale2507.gates.gate.comparator.GateNameComparator;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Activate implements ICommand {
	
	final static String SUBCOMMAND = "activate";
	
	/**
	 * Construction registers this handler in GateCommand's shared map under "activate", so only
	 * constructed handlers can be dispatched to.
	 */
	Activate(){
		GateCommand.addSubCommand(SUBCOMMAND, this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		try {
			if (sender instanceof Player)
				if (!Permissions.getPermissions().getCommandPermissions().allowGateActivate((Player)sender))
					throw new PermissionException("You are not allowed to use that command");
		
			// args[0] is the subcommand itself, so "/gate activate Alpha" has length 2; returning
			// false makes Bukkit show the usage text.
			if (args.length < 2)
				return false;
		
			Gate source = GateDirectory.getInstance().getGate(new GateNameComparator(), args[1]);
			if (source != null) {
				if (args.length > 2) {
					Gate dest = GateDirectory.getInstance().getGate(new GateNameComparator(), args[2]);
					if (dest != null){
						// A destination with a null or empty address cannot be dialled and is
						// reported as outgoing only.
						if (dest.getSettings().getAddress() != null && !dest.getSettings().getAddress().isEmpty()){
							try {
								source.getActivator().activate(sender, dest.getSettings().getAddress());
							} catch(PermissionException ex) {
								Messenger.sendMessage(sender, Messenger.ERROR, ex.getMessage());
							} catch (GateConnectionException ex) {
								Messenger.sendMessage(sender, Messenger.ERROR, ex.getMessage());
							}
						} else {
							Messenger.sendMessage(sender, Messenger.ERROR, "Destination gate is outgoing only.");
						}
					} else {
						Messenger.sendMessage(sender, Messenger.ERROR, "Destination gate does not exist.");
					}
				} else {
					try {
						// With no destination argument, the single-argument activate is used
						// instead of dialling an address.
						source.getActivator().activate(sender);
					} catch(PermissionException ex) {
						Messenger.sendMessage(sender, Messenger.ERROR, ex.getMessage());
					} catch (GateConnectionException ex) {
						Messenger.sendMessage(sender, Messenger.ERROR, ex.getMessage());
					}
				}
			} else  {
				Messenger.sendMessage(sender, Messenger.ERROR, "Source gate does not exist.");
			}
			// True is returned for every handled outcome, including errors, so usage is not
			// printed again.
			return true;
		} catch(PermissionException ex) {
			Messenger.sendMessage(sender, Messenger.ERROR, ex.getMessage());
			return true;
		}
	}

}
