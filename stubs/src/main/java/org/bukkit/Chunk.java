// Stand-in for a 16x16 column of a world (the Bukkit API). Chunks start loaded; unload fires a
// ChunkUnloadEvent and stays loaded when a listener cancels it.
package org.bukkit;

import org.bukkit.event.world.ChunkUnloadEvent;

public class Chunk {
    private final World world;
    private final int x;
    private final int z;
    private boolean loaded = true;

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean load(boolean generate) {
        loaded = true;
        return true;
    }

    public boolean unload(boolean save) {
        ChunkUnloadEvent event = new ChunkUnloadEvent(this);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            loaded = false;
        }
        return !loaded;
    }
}
