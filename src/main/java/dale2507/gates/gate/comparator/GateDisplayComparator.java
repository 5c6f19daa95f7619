package dale2507.gates.gate.comparator;

import dale2507.gates.gate.Display;
import dale2507.gates.gate.Gate;

import org.bukkit.block.Block;

/**
 * A comparator for displays.
 */
public class GateDisplayComparator implements IGateComparator {

    /**
     * Compares whether the display for a Gate matches another display given.
     * @param g The Gate of which the Display is to be compared.
     * @param item A Display, or the Block of a display's sign.
     * @return <code>true</code> if the displays are identical or the block is the gate's sign, <code>false</code> if : the displays are different, the item is null, the item is neither a Display nor a Block.
     */
    @Override
    public boolean check(Gate g, Object item) {
        if (item == null){
            return false;
        }
        if (item instanceof Block){
            return g.getDisplay().getBlock().equals(item);
        }
        if(!(item instanceof Display)){
            return false;
        }
        // The match uses the equals of the gate's Display; any item that is null or not a Display
        // gives false.
        if(!g.getDisplay().equals(item)){
            return false;
        }
        return true;
    }
}
