// Stand-in for a change of redstone power at a block (the Bukkit API).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BlockRedstoneEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Block block;
    /**
     * Final here; Bukkit also offers getOldCurrent and lets listeners call setNewCurrent.
     */
    private final int newCurrent;

    public BlockRedstoneEvent(Block block, int newCurrent) {
        this.block = block;
        this.newCurrent = newCurrent;
    }

    public Block getBlock() {
        return block;
    }

    public int getNewCurrent() {
        return newCurrent;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
