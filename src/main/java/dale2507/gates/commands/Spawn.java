/*
 * Builds a new gate ring where a player is looking. It checks the spawn permission, finds the
 * target block within 10 blocks while looking through the ignored block types, and copies the
 * player's yaw and pitch onto that location. It then picks a flat or standing position, asks
 * GateBuilder to spawn the ring, and gives the player a chest and a sign. Only players can use it;
 * console senders get an error.
 */
package dale2507.gates.commands;

import dale2507.gates.DirectionSensitiveLocation;
import dale2507.gates.Messenger;
import dale2507.gates.data.permissions.Permissions;
import dale2507.gates.exceptions.PermissionException;
import dale2507.gates.exceptions.VerificationException;
import dale2507.gates.gate.GateBuilder;

import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Spawn implements ICommand{
	/**
	 * Block type ids, cast to byte, that the target search looks through. The set is static and
	 * filled by the constructor; adding the same ids again leaves it unchanged.
	 */
	private static final HashSet<Byte> ignoreBlocks = new HashSet<Byte>();
	
	final static String SUBCOMMAND = "spawn";
	
	Spawn(){
		ignoreBlocks.add((byte)Material.AIR.getId());
        ignoreBlocks.add((byte)Material.SNOW.getId());
        ignoreBlocks.add((byte)Material.WATER.getId());
        ignoreBlocks.add((byte)Material.STATIONARY_WATER.getId());
        ignoreBlocks.add((byte)Material.WHEAT.getId());
        ignoreBlocks.add((byte)Material.DEAD_BUSH.getId());
        ignoreBlocks.add((byte)Material.NETHER_WARTS.getId());
        ignoreBlocks.add((byte)Material.VINE.getId());
		GateCommand.addSubCommand(SUBCOMMAND, this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label,
			String[] args) {
		try {
			if (sender instanceof Player){
				Player p = (Player)sender;
				if (Permissions.getPermissions().getCommandPermissions().allowSpawnGate(p)) {
					// Spawn a gate based on location
					Block b = p.getTargetBlock(ignoreBlocks, 10);
					if (b != null){
						DirectionSensitiveLocation dsl = new DirectionSensitiveLocation(b.getLocation());
						dsl.setYaw(p.getLocation().getYaw());
						dsl.setPitch(p.getLocation().getPitch());
						// Steep pitch means the player is looking well up or down: pitch 75 gives
						// a flat ring one block away on z, while pitch 30 gives a standing ring
						// with its base 4 blocks above the target.
						if (dsl.getPitch() < -60 || dsl.getPitch() > 60){
							// Create a gate lying flat
							dsl = dsl.getRelative(0,0,-1);
						} else {
							// Create a standing gate
							dsl = dsl.getRelative(0, 4, 0);
						}
						try {
							new GateBuilder().spawnRing(dsl);
							// The chest and sign are only given after spawnRing returns without a
							// VerificationException.
							p.getInventory().addItem(new ItemStack[] { new ItemStack(Material.CHEST, 1), new ItemStack(Material.SIGN, 1)});
							Messenger.sendMessage(sender, Messenger.SUCCESS, "Gate Spawned.");
						} catch (VerificationException ex) {
							Messenger.sendMessage(sender, Messenger.ERROR, "Unable to create gate: " + ex.getMessage());
							// Besides telling the sender, the failure is logged at SEVERE with its
							// stack trace.
							Logger.getLogger(GateCommand.class.getName()).log(Level.SEVERE, null, ex);
						}
					} else {
						Messenger.sendMessage(sender, Messenger.ERROR, "No block targetted");
					}
				} else {
					throw new PermissionException("You are not allowed to use that command.");
				}
			} else {
				Messenger.sendMessage(sender, Messenger.ERROR, "Command can only be executed by a player");
			}
			return true;
		} catch(PermissionException ex) {
			Messenger.sendMessage(sender, Messenger.ERROR, ex.getMessage());
			return true;
		}
	}
}
