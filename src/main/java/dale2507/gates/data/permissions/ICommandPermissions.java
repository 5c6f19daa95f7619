package dale2507.gates.data.permissions;

import org.bukkit.entity.Player;

/**
 * These checks cover the /gate commands. allowGateActivate and allowGateDeactivate have the same
 * names as the checks in IUsePermissions, but the two sets are declared apart and each
 * implementation answers them on its own.
 */
public interface ICommandPermissions
{
	/**
	 * Does a player have permission to use the /gate list public command.
	 * 
	 * @param player The player to check.
	 * @return Returns true if the player has permission to use the /gate list public command.
	 */
	boolean allowGateListPublic(Player player);
	/**
	 * Does a player have permission to use the /gate list hidden command.
	 * 
	 * @param player The player to check.
	 * @return Returns true if the player has permission to use the /gate list hidden command.
	 */
	boolean allowGateListHidden(Player player);
	/**
	 * Does a player have permission to use the /gate list private command.
	 * 
	 * @param player The player to check.
	 * @return Returns true if the player has permission to use the /gate list private command.
	 */
	boolean allowGateListPrivate(Player player);
	/**
	 * Does a player have permission to use the gate spawn command.
	 * 
	 * @param player The player to check.
	 * @return Returns true if the player has permission to use the gate spawn command.
	 */
	boolean allowSpawnGate(Player player);
	/**
	 * Does a player have permission to use the /gate info command.
	 * 
	 * @param player The player to check.
	 * @return Returns true if the player has permission to use the /gate info command.
	 */
	boolean allowGateInfo(Player player);
	/**
	 * Does a player have permission to use the gate activate command.
	 * 
	 * @param player The player to check.
	 * @return Returns true if the player has permission to use the gate activate command.
	 */
	boolean allowGateActivate(Player player);
	/**
	 * Does a player have permission to use the gate deactivate command.
	 * 
	 * @param player The player to check.
	 * @return Returns true if the player has permission to use the gate deactivate command.
	 */
	boolean allowGateDeactivate(Player player);
	/**
	 * Does a player have permission to use the /gate disable command.
	 * 
	 * @param player The player to check.
	 * @return Returns true if the player has permission to use the /gate disable command.
	 */
	boolean allowGateDisable(Player player);
}
