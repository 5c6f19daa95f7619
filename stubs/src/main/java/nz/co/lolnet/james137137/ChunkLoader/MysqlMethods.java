// Stand-in for the chunk-loader plug-in's store of chunks to keep loaded, kept in memory.
package nz.co.lolnet.james137137.ChunkLoader;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Chunk;

public class MysqlMethods {
    private static final List<ChunkHolder> CHUNKS = new ArrayList<ChunkHolder>();

    public static void addChunk(Chunk chunk, String player, boolean permanent) {
        CHUNKS.add(new ChunkHolder(chunk));
    }

    public static List<ChunkHolder> GetAllChunks() {
        return new ArrayList<ChunkHolder>(CHUNKS);
    }
}
