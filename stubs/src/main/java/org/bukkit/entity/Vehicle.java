// Stand-in for a vehicle (the Bukkit API) that may carry a passenger.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.vehicle.VehicleMoveEvent;

public class Vehicle extends Entity {
    private Entity passenger;

    public Vehicle(Location location) {
        super(location);
    }

    public Entity getPassenger() {
        return passenger;
    }

    public void setPassenger(Entity passenger) {
        this.passenger = passenger;
    }

    /** The vehicle moves to the location, then VehicleMoveEvent tells the listeners. */
    public void move(Location to) {
        teleport(to);
        Bukkit.getPluginManager().callEvent(new VehicleMoveEvent(this, to));
    }
}
