/*
 * Handles the "reset" subcommand by unloading the gate named in args[1] from GateDirectory and
 * loading it again through GateLoader using its world and name. It reports success, or the text of
 * any GateException, IOException or PermissionException.
 */
package dale2507.gates.commands;

import dale2507.gates.GateDirectory;
import dale2507.gates.Messenger;
import dale2507.gates.data.gates.GateLoader;
import dale2507.gates.data.permissions.Permissions;
import dale2507.gates.exceptions.GateException;
import dale2507.gates.exceptions.PermissionException;
import dale2507.gates.gate.Gate;
import dale2507.gates.gate.comparator.GateNameComparator;

import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Reset implements ICommand {

	static final String SUBCOMMAND = "reset";
	
	Reset(){
		GateCommand.addSubCommand(SUBCOMMAND, this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		try {
			if (sender instanceof Player)
				if (!Permissions.getPermissions().getCommandPermissions().allowGateDisable((Player)sender))
					throw new PermissionException("You are not allowed to use that command");
			
			if (args.length < 2)
				return false;
	
			Gate g = GateDirectory.getInstance().getGate(new GateNameComparator(), args[1]);
			if (g != null) {
				try {
					// The world comes from the world of the block returned by getDhd(), and both
					// values are read before unloading so the reload can find the gate again.
					String world = g.getDhd().getBlock().getWorld().getName();
					String name = g.getSettings().getName();
					
					// Unloading happens before loading; the gate is then reloaded from storage by
					// world and name.
					GateDirectory.getInstance().unloadGate(g);
					GateLoader.getInstance().loadGate(world, name);
					
					// The name shown is read from the unloaded gate object, which is the same
					// value as name.
					Messenger.sendMessage(sender, Messenger.SUCCESS, g.getSettings().getName() + " has been reset.");
				} catch (GateException ex) {
					Messenger.sendMessage(sender, Messenger.ERROR, ex.getMessage());
				} catch (IOException ex) {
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
