/*
 * Decides which kinds of gate a player may build by checking nodes under gates.create. with
 * hasPermission. There is one node per visibility (public, hidden, private) and one for each
 * extra, an iris or an indefinite connection.
 */
package dale2507.gates.data.permissions.bukkit;

import dale2507.gates.data.permissions.ICreationPermissions;

import org.bukkit.entity.Player;

public class CreationPermissions implements ICreationPermissions {
    private static final String PREFIX = "create.";

    @Override
    public boolean allowGateCreatePublic(Player p) {
        return p.hasPermission(BukkitPermissions.PREFIX + PREFIX + "public");
    }

    @Override
    public boolean allowGateCreateHidden(Player p) {
        return p.hasPermission(BukkitPermissions.PREFIX + PREFIX + "hidden");
    }

    @Override
    public boolean allowGateCreatePrivate(Player p) {
        return p.hasPermission(BukkitPermissions.PREFIX + PREFIX + "private");
    }

    @Override
    public boolean allowGateCreateWithIris(Player p) {
        // Extras sit one level deeper, giving gates.create.extras.iris.
        return p.hasPermission(BukkitPermissions.PREFIX + PREFIX + "extras.iris");
    }

    @Override
    public boolean allowGateCreateIndefinite(Player p) {
        return p.hasPermission(BukkitPermissions.PREFIX + PREFIX + "extras.indefinite");
    }
}
