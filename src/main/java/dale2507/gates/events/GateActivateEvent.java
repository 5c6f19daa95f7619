/*
 * Bukkit event fired by Activator.establish with both gates, before the source is set OUTGOING and
 * the destination INCOMING. The static HandlerList is returned by both getHandlers and
 * getHandlerList, as Bukkit's listener registration needs.
 */
package dale2507.gates.events;

import dale2507.gates.gate.Gate;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GateActivateEvent extends Event {
    private final static HandlerList handlers = new HandlerList();
    private Gate source;
    private Gate dest;

    public GateActivateEvent(Gate source, Gate dest) {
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
