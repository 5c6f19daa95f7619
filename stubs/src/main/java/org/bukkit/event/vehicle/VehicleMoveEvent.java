// Stand-in for a vehicle moving (the Bukkit API).
package org.bukkit.event.vehicle;

import org.bukkit.Location;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class VehicleMoveEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Vehicle vehicle;
    /**
     * Bukkit's event also gives getFrom; this stub keeps only the destination.
     */
    private final Location to;

    public VehicleMoveEvent(Vehicle vehicle, Location to) {
        this.vehicle = vehicle;
        this.to = to;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public Location getTo() {
        return to;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
