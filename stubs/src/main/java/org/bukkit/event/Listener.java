// Stand-in for a class with event handler methods (the Bukkit API).
package org.bukkit.event;

public interface Listener {
}
