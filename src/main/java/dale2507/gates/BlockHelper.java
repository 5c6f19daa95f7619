/*
 * Tests whether two blocks share a face, by checking the six blocks one step away along each axis.
 */
package dale2507.gates;

import org.bukkit.block.Block;

public class BlockHelper {
    public static boolean isNeighbour(Block b1, Block b2){
        for(int x = -1;x<=1;x+=2){
            if(b1.getRelative(x, 0, 0).equals(b2)) return true;
            if(b1.getRelative(0, x, 0).equals(b2)) return true;
            if(b1.getRelative(0, 0, x).equals(b2)) return true;
        }
        return false;
    }
}
