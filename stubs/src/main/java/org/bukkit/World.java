// Stand-in for a game world (the Bukkit API): blocks kept in memory, chunks that load and unload,
// and one step of water flow per tick.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.inventory.ItemStack;

public class World {
    /** What the world holds at one position: its material, sign lines, chest items and power. */
    public static class Cell {
        public Material type = Material.AIR;
        public String[] lines = new String[] {"", "", "", ""};
        public ItemStack[] items = new ItemStack[27];
        public int power;
    }

    private record Position(int x, int y, int z) { }

    private final String name;
    private final Map<Position, Cell> cells = new HashMap<Position, Cell>();
    private final Map<Position, Chunk> chunks = new HashMap<Position, Chunk>();

    World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Chunk getChunkAt(int x, int z) {
        return chunks.computeIfAbsent(new Position(x, 0, z), p -> new Chunk(this, x, z));
    }

    public Cell cell(int x, int y, int z) {
        return cells.computeIfAbsent(new Position(x, y, z), p -> new Cell());
    }

    /**
     * Water physics, run by the server once a tick: a water source spreads into the air beside
     * and below it as flowing water, unless a listener cancels the BlockFromToEvent.
     */
    public void flowWater() {
        List<Block> sources = new ArrayList<Block>();
        for (Map.Entry<Position, Cell> e : cells.entrySet()) {
            if (e.getValue().type == Material.STATIONARY_WATER) {
                sources.add(getBlockAt(e.getKey().x(), e.getKey().y(), e.getKey().z()));
            }
        }
        BlockFace[] faces = {BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.DOWN};
        for (Block from : sources) {
            for (BlockFace face : faces) {
                Block to = from.getRelative(face);
                if (from.getType() == Material.STATIONARY_WATER && to.isEmpty()) {
                    BlockFromToEvent event = new BlockFromToEvent(from);
                    Bukkit.getPluginManager().callEvent(event);
                    if (!event.isCancelled()) {
                        to.setType(Material.WATER);
                    }
                }
            }
        }
    }
}
