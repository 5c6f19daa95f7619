/*
 * Matches a gate to a ring object: the result is true only when the item is an IRing that equals
 * the gate's own ring.
 */
package dale2507.gates.gate.comparator;

import dale2507.gates.gate.Gate;
import dale2507.gates.gate.IRing;

public class GateRingComparator implements IGateComparator {

    @Override
    public boolean check(Gate g1, Object item) {
        if (item == null){
            return false;
        }
        if(!(item instanceof IRing)){
            return false;
        }
        if(!g1.getRing().equals(item)){
            return false;
        }
        return true;
    }
}
