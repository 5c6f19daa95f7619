/*
 * Bukkit event describing one entity passing from a source gate to a destination gate. Activator's
 * AutoOff listens for it and restarts its idle countdown when the source is its own gate, so each
 * traveller keeps an outgoing connection open longer.
 */
package dale2507.gates.events;

import dale2507.gates.gate.Gate;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GateTravelEvent extends Event {
    private final static HandlerList handlers = new HandlerList();
    private Gate source;
    private Gate dest;
    private Entity entity;

    public GateTravelEvent(Gate source, Gate dest, Entity entity) {
        this.source = source;
        this.dest = dest;
        this.entity = entity;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public Gate getSource() {
        return source;
    }

    public Gate getDestination() {
        return dest;
    }

    public Entity getEntity() {
        return entity;
    }
}
