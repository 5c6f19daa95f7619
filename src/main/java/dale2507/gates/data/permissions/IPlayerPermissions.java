package dale2507.gates.data.permissions;

/**
 * This groups the four permission sets, so that a single implementation can be installed through
 * Permissions.setPermissions.
 */
public interface IPlayerPermissions
{
	/**
	 * The get accessor for the creation permissions.
	 * 
	 * @return Returns the creation permissions implementation.
	 */
	ICreationPermissions getCreationPermissions();
	
	/**
	 * The get accessor for the use permissions.
	 * 
	 * @return Returns the use permissions implementation.
	 */
	IUsePermissions getUsePermissions();
	
	/**
	 * The get accessor for the command permissions.
	 * 
	 * @return Returns the command permissions implementation.
	 */
	ICommandPermissions getCommandPermissions();
	
	/**
	 * The get accessor for the bypass permissions.
	 * 
	 * @return Returns the bypass permissions implementation.
	 */
	IBypassPermissions getBypassPermissions();
}
