/*
 * Supplies the Bukkit-backed permission checkers and returns a fresh checker on each call. Each
 * checker builds a node name from PREFIX, its own group prefix and an action name, and asks the
 * player's hasPermission.
 */
package dale2507.gates.data.permissions.bukkit;

import dale2507.gates.data.permissions.IBypassPermissions;
import dale2507.gates.data.permissions.ICommandPermissions;
import dale2507.gates.data.permissions.ICreationPermissions;
import dale2507.gates.data.permissions.IPlayerPermissions;
import dale2507.gates.data.permissions.IUsePermissions;

public class BukkitPermissions implements IPlayerPermissions {
    /**
     * Root of every node, giving names such as gates.use.activate.
     */
    static final String PREFIX = "gates.";

    @Override
    public ICreationPermissions getCreationPermissions() {
        return new CreationPermissions();
    }

    @Override
    public IUsePermissions getUsePermissions() {
        return new UsePermissions();
    }

    @Override
    public ICommandPermissions getCommandPermissions() {
        return new CommandPermissions();
    }

    @Override
    public IBypassPermissions getBypassPermissions() {
        return new BypassPermissions();
    }
}
