// Stand-in for handler priorities (the Bukkit API), in the order handlers run.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
