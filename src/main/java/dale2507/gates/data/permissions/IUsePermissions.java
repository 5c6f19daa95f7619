package dale2507.gates.data.permissions;

import org.bukkit.entity.Player;

/**
 * These checks cover activating and deactivating a gate directly. The command versions are in
 * ICommandPermissions.
 */
public interface IUsePermissions
{
	/**
	 * Does a player have the permissions to activate a Gate.
	 * 
	 * @param player The player to check.
	 * @return Returns true if the player has permission.
	 */
	boolean allowGateActivate(Player player);
	
	/**
	 * Does a player have the permissions to de-activate a Gate.
	 * 
	 * @param player The player to check.
	 * @return Returns true if the player has permission.
	 */
	boolean allowGateDeactivate(Player player);
}
