// Stand-in for a chest's state (the Bukkit API): its 27-slot inventory.
package org.bukkit.block;

import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {
    private final Inventory inventory;

    Chest(Block block) {
        super(block);
        inventory = new Inventory(block.cell().items.clone());
    }

    public Inventory getBlockInventory() {
        return inventory;
    }

    @Override
    void writeTo(World.Cell cell) {
        cell.items = inventory.getContents();
    }
}
