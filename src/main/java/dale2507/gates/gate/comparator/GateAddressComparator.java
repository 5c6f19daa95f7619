package dale2507.gates.gate.comparator;

import dale2507.gates.gate.Address;
import dale2507.gates.gate.Gate;

/**
 * A comparator for addresses.
 */
public class GateAddressComparator implements IGateComparator {
    /**
     * Compares whether two records share the same address.
     * @param g1 The first gate to compare.
     * @param item The item to be compared (must be an address).
     * @return Whether the two addresses are for the same gate.
     */
    @Override
    public boolean check(Gate g1, Object item) {
        if (item == null){
            return false;
        }
        if(!(item instanceof Address)){
            return false;
        }
        // A gate with no address never matches, even when the item is an Address.
        if(g1.getSettings().getAddress() != null && g1.getSettings().getAddress().equals(((Address)item))){
            return true;
        }
        return false;
    }
}
