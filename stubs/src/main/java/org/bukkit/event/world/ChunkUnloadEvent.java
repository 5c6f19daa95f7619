// Stand-in for a chunk about to unload (the Bukkit API); cancelling keeps it loaded.
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ChunkUnloadEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Chunk chunk;
    private boolean cancelled;

    public ChunkUnloadEvent(Chunk chunk) {
        this.chunk = chunk;
    }

    /**
     * Bukkit's event also gives getWorld; this stub offers only the chunk.
     */
    public Chunk getChunk() {
        return chunk;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
