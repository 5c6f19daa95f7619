/*
 * Bukkit event fired by Activator.deactivate for a dialling or outgoing gate, before either gate
 * is reset to INACTIVE. The destination may be null, a case deactivate itself allows for.
 */
package dale2507.gates.events;

import dale2507.gates.gate.Gate;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Event fired when a gate shuts off, successfully established or not.
 * 
 */
public class GateDeactivateEvent extends Event {
    private final static HandlerList handlers = new HandlerList();
    private Gate source;
    private Gate dest;

    public GateDeactivateEvent(Gate source, Gate dest) {
        this.source = source;
        this.dest = dest;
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
}
