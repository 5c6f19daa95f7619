package dale2507.gates.data.permissions;

import dale2507.gates.data.permissions.bukkit.BukkitPermissions;
import dale2507.gates.exceptions.PermissionException;

public class Permissions
{
	/**
	 * This is shared by the whole plugin and stays null until it is set.
	 */
	private static IPlayerPermissions permissions;
	
	/**
	 * The set accessor for the permissions to use.
	 * 
	 * @param permissions The permissions to use.
	 */
	public static void setPermissions(IPlayerPermissions permissions)
	{
		Permissions.permissions	= permissions;
	}
	
	/**
	 * The get accessor for the permissions to use.
	 * 
	 * @return Returns the permissions currently in use.
	 * @throws PermissionException Is thrown if permissions have not been set or could not be detected.
	 */
	public static IPlayerPermissions getPermissions() throws PermissionException
	{
		// Until setPermissions or detectPermissions has run, every lookup throws.
		if (permissions == null)
			throw new PermissionException("No permissions plugin has been setup to work with Gates.");
		
		return permissions;
	}
	
	/**
	 * Detects and sets-up permissions.
	 */
	public static void detectPermissions()
	{
		// This always installs BukkitPermissions and replaces any implementation set earlier.
		Permissions.setPermissions(new BukkitPermissions());
	}
}
