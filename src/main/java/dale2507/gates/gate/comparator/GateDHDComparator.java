package dale2507.gates.gate.comparator;

import dale2507.gates.gate.DHD;
import dale2507.gates.gate.Gate;

import org.bukkit.block.Block;

/**
 * A comparator for DHDs.
 */
public class GateDHDComparator implements IGateComparator {

    /**
     * Compares whether the DHD for a gate matches a given DHD.
     * @param g The gate to include in comparison.
     * @param item The item to compare - the DHD with which to compare, or the Block of its chest.
     * @return Whether the DHD of the gate matches the DHD or chest block passed.
     */
    @Override
    public boolean check(Gate g, Object item) {
        if (item == null){
            return false;
        }
        if (item instanceof Block){
            return g.getDhd().getBlock().equals(item);
        }
        if(!(item instanceof DHD)){
            return false;
        }
        // The match uses the equals of the gate's DHD; any item that is null or not a DHD gives
        // false.
        if(!g.getDhd().equals(item)){
            return false;
        }
        return true;
    }
}
