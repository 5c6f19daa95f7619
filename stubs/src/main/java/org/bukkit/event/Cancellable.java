// Stand-in for an event that listeners may cancel (the Bukkit API).
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
