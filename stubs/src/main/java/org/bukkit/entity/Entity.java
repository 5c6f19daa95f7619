// Stand-in for a thing in a world (the Bukkit API): a location, a velocity, and removal.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Entity {
    private Location location;
    private Vector velocity = new Vector();

    public Entity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ(),
                location.getYaw(), location.getPitch());
    }

    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public Vector getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    /** The server takes the entity out of the world; the stand-in keeps no entity list. */
    public void remove() {
    }
}
