// Stand-in for one block of a world (the Bukkit API): a handle on a position whose material,
// state and redstone power the world keeps.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.block.BlockRedstoneEvent;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    World.Cell cell() {
        return world.cell(x, y, z);
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Chunk getChunk() {
        return world.getChunkAt(x >> 4, z >> 4);
    }

    public Block getRelative(int dx, int dy, int dz) {
        return world.getBlockAt(x + dx, y + dy, z + dz);
    }

    public Block getRelative(BlockFace face) {
        return getRelative(face.modX, face.modY, face.modZ);
    }

    public Material getType() {
        return cell().type;
    }

    /** A new material starts with empty sign lines and an empty chest. */
    public void setType(Material type) {
        World.Cell cell = cell();
        if (cell.type != type) {
            cell.type = type;
            cell.lines = new String[] {"", "", "", ""};
            cell.items = new org.bukkit.inventory.ItemStack[27];
        }
    }

    public boolean setTypeId(int id) {
        setType(Material.getMaterial(id));
        return true;
    }

    public boolean isEmpty() {
        return getType() == Material.AIR;
    }

    /**
     * Only water counts here, while Bukkit's isLiquid also counts lava.
     */
    public boolean isLiquid() {
        return getType() == Material.WATER || getType() == Material.STATIONARY_WATER;
    }

    /** A snapshot of the block: changes reach the world through update. */
    public BlockState getState() {
        if (getType() == Material.SIGN_POST || getType() == Material.WALL_SIGN) {
            return new Sign(this);
        }
        if (getType() == Material.CHEST) {
            return new Chest(this);
        }
        return new BlockState(this);
    }

    /** Redstone reaching this block: fires BlockRedstoneEvent, then the block holds the power. */
    public void setPower(int current) {
        BlockRedstoneEvent event = new BlockRedstoneEvent(this, current);
        Bukkit.getPluginManager().callEvent(event);
        // The stored power is always the argument, while in Bukkit a listener can change the new
        // current through the event.
        cell().power = current;
    }

    public boolean isBlockPowered() {
        return cell().power > 0;
    }

    public boolean isBlockIndirectlyPowered() {
        for (BlockFace face : BlockFace.values()) {
            if (getRelative(face).isBlockPowered()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Block)) {
            return false;
        }
        Block other = (Block) obj;
        return world == other.world && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return ((x * 31) + y) * 31 + z;
    }
}
