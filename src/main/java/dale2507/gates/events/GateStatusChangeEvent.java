/*
 * Bukkit event carrying a gate with its Status before and after a change, so listeners can react
 * to a transition such as INACTIVE to OUTGOING. Its values are fixed at construction, and one
 * static HandlerList serves every instance.
 */
package dale2507.gates.events;

import dale2507.gates.gate.Gate;
import dale2507.gates.gate.Status;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GateStatusChangeEvent extends Event {
    private final static HandlerList handlers = new HandlerList();
    private Gate gate;
    private Status oldStatus;
    private Status newStatus;

    public GateStatusChangeEvent(Gate g, Status oldStatus, Status newStatus) {
        this.gate = g;
        this.oldStatus = oldStatus;
        this.newStatus = newStatus;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
    
    public Gate getGate() {
        return this.gate;
    }

    public Status getNewStatus() {
        return newStatus;
    }

    public Status getOldStatus() {
        return oldStatus;
    }
}
