// Stand-in for an event (the Bukkit API): each event class keeps its own HandlerList.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
