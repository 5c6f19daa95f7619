// Stand-in for a sign's state (the Bukkit API): four lines of text.
package org.bukkit.block;

import org.bukkit.World;

public class Sign extends BlockState {
    private final String[] lines;

    Sign(Block block) {
        super(block);
        lines = block.cell().lines.clone();
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    @Override
    void writeTo(World.Cell cell) {
        cell.lines = lines.clone();
    }
}
