package dale2507.gates.data.permissions;

import org.bukkit.entity.Player;

/**
 * One check exists for each visibility a gate can be created with. Iris and indefinite gates have
 * checks of their own that are apart from the visibility checks.
 */
public abstract interface ICreationPermissions
{
	/**
	 * Does a user have permission to create a public gate.
	 * 
	 * @param player The player to check.
	 * @return Returns true if the player has permission to create a public gate.
	 */
	boolean allowGateCreatePublic(Player player);
	/**
	 * Does a user have permission to create a hidden gate.
	 * 
	 * @param player The player to check.
	 * @return Returns true if the player has permission to create a hidden gate.
	 */
	boolean allowGateCreateHidden(Player player);
	/**
	 * Does a user have permission to create a private gate.
	 * 
	 * @param player The player to check.
	 * @return Returns true if the player has permission to create a private gate.
	 */
	boolean allowGateCreatePrivate(Player player);
	/**
	 * Does a user have permission to craft an Iris enabled gate.
	 * 
	 * @param player The player to check.
	 * @return Returns true if the player has permission to craft an Iris enabled gate.
	 */
	boolean allowGateCreateWithIris(Player player);
	/**
	 * Does a user have permission to create an indefinite gate.
	 * 
	 * @param player The player to check.
	 * @return Returns true if the player has permission to create an indefinite gate.
	 */
	boolean allowGateCreateIndefinite(Player player);
}
