package dale2507.gates.data.permissions;

import org.bukkit.entity.Player;

/**
 * These checks let a player get past a gate's private restriction or its iris. Each check is made
 * separately.
 */
public interface IBypassPermissions
{
	/**
	 * Does a player have the permissions to bypass a private gates restrictions.
	 * 
	 * @param player The player to check.
	 * @return Returns true if the player has permission to bypass the restrictions.
	 */
	boolean bypassPrivate(Player player);
	
	/**
	 * Does a player have the permissions to bypass the gates IRIS.
	 * 
	 * @param player The player to check.
	 * @return Returns true if the player has permission to bypass the Iris.
	 */
	boolean bypassIris(Player player);
}
