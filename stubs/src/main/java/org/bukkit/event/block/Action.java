// Stand-in for what a player did to a block (the Bukkit API).
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
