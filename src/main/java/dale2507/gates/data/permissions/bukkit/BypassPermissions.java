/*
 * Answers whether a player may get past the private-gate and iris restrictions, by checking
 * gates.bypass.private and gates.bypass.iris through the player's hasPermission.
 */
package dale2507.gates.data.permissions.bukkit;

import dale2507.gates.data.permissions.IBypassPermissions;

import org.bukkit.entity.Player;

public class BypassPermissions implements IBypassPermissions {
    private static final String PREFIX = "bypass.";

    @Override
    public boolean bypassPrivate(Player p) {
        return p.hasPermission(BukkitPermissions.PREFIX + PREFIX + "private");
    }

    @Override
    public boolean bypassIris(Player p) {
        return p.hasPermission(BukkitPermissions.PREFIX + PREFIX + "iris");
    }
}
