// Stand-in for the chunk-loader plug-in's record of a chunk kept loaded: its world and coordinates.
package nz.co.lolnet.james137137.ChunkLoader;

import org.bukkit.Chunk;

public class ChunkHolder {
    private final String world;
    private final int x;
    private final int z;

    ChunkHolder(Chunk chunk) {
        this.world = chunk.getWorld().getName();
        this.x = chunk.getX();
        this.z = chunk.getZ();
    }

    public boolean isSameChunk(Chunk chunk) {
        return world.equals(chunk.getWorld().getName()) && x == chunk.getX() && z == chunk.getZ();
    }
}
