/*
 * Decides which plugin commands a player may run. Each method checks one node under gates.command.
 * through the player's hasPermission, so the answer depends on the server's permission setup.
 */
package dale2507.gates.data.permissions.bukkit;

import dale2507.gates.data.permissions.ICommandPermissions;

import org.bukkit.entity.Player;

public class CommandPermissions implements ICommandPermissions {
    private static final String PREFIX = "command.";

    @Override
    public boolean allowGateListPublic(Player p) {
        // The three list checks are split by gate visibility: gates.command.list.public,
        // list.hidden and list.private are each checked on their own.
        return p.hasPermission(BukkitPermissions.PREFIX + PREFIX + "list.public");
    }

    @Override
    public boolean allowGateListHidden(Player p) {
        return p.hasPermission(BukkitPermissions.PREFIX + PREFIX + "list.hidden");
    }

    @Override
    public boolean allowGateListPrivate(Player p) {
        return p.hasPermission(BukkitPermissions.PREFIX + PREFIX + "list.private");
    }

    @Override
    public boolean allowSpawnGate(Player p) {
        return p.hasPermission(BukkitPermissions.PREFIX + PREFIX + "spawn");
    }

    @Override
    public boolean allowGateInfo(Player p) {
        return p.hasPermission(BukkitPermissions.PREFIX + PREFIX + "info");
    }

    @Override
    public boolean allowGateActivate(Player p) {
        // Checks only gates.command.activate, which is a different node from gates.use.activate in
        // UsePermissions.
        return p.hasPermission(BukkitPermissions.PREFIX + PREFIX + "activate");
    }

    @Override
    public boolean allowGateDeactivate(Player p) {
        return p.hasPermission(BukkitPermissions.PREFIX + PREFIX + "deactivate");
    }

    @Override
    public boolean allowGateDisable(Player p) {
        return p.hasPermission(BukkitPermissions.PREFIX + PREFIX + "disable");
    }

}
