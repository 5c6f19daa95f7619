// Stand-in for a snapshot of a block (the Bukkit API); update writes it back.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class BlockState {
    private final Block block;
    private final Material type;

    BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
    }

    public boolean update() {
        return update(false);
    }

    /** Without force, nothing is written once the block has become another material. */
    public boolean update(boolean force) {
        if (block.getType() != type && !force) {
            return false;
        }
        block.setType(type);
        writeTo(block.cell());
        return true;
    }

    void writeTo(World.Cell cell) {
    }
}
