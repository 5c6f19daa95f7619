/*
 * Bukkit event carrying a gate and the zero-based index of the chevron just dialled.
 * Activator.dialChevron fires it before lighting that chevron, and it shows the player the index
 * plus one.
 */
package dale2507.gates.events;

import dale2507.gates.gate.Gate;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ChevronDialledEvent extends Event {
    private final static HandlerList handlers = new HandlerList();
    private Gate gate;
    private int chevron;

    public ChevronDialledEvent(Gate gate, int chevron) {
        this.gate = gate;
        this.chevron = chevron;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
    
    public int getChevron() {
        return chevron;
    }

    public Gate getGate() {
        return gate;
    }
}
