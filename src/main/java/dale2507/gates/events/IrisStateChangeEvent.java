/*
 * Bukkit event reporting that a gate's iris changed state. It carries the gate, its IIris and a
 * flag that is true when the iris is engaged. Its values are fixed at construction, and the shared
 * static HandlerList serves both getHandlers and getHandlerList.
 */
package dale2507.gates.events;

import dale2507.gates.gate.Gate;
import dale2507.gates.gate.IIris;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class IrisStateChangeEvent extends Event {
    private final static HandlerList handlers = new HandlerList();
    private Gate gate;
    private IIris iris;
    private boolean engaged;

    public IrisStateChangeEvent(Gate gate, IIris iris, boolean engaged) {
        this.gate = gate;
        this.iris = iris;
        this.engaged = engaged;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public Gate getGate() {
        return gate;
    }

    public IIris getIris() {
        return iris;
    }

    public boolean isEngaged() {
        return engaged;
    }
}
