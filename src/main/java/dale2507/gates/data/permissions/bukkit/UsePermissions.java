/*
 * Decides whether a player may open or close a gate connection by checking gates.use.activate or
 * gates.use.deactivate through hasPermission. Activator calls these only when the sender is a
 * Player.
 */
package dale2507.gates.data.permissions.bukkit;

import dale2507.gates.data.permissions.IUsePermissions;

import org.bukkit.entity.Player;

public class UsePermissions implements IUsePermissions {
    private static final String PREFIX = "use.";

    @Override
    public boolean allowGateActivate(Player p) {
        return p.hasPermission(BukkitPermissions.PREFIX + PREFIX + "activate");
    }

    @Override
    public boolean allowGateDeactivate(Player p) {
        return p.hasPermission(BukkitPermissions.PREFIX + PREFIX + "deactivate");
    }
}
