package dale2507.gates.gate.comparator;

import dale2507.gates.gate.Gate;

public class GateNameComparator implements IGateComparator {

    /**
     * Compares whether the name of a gate is as given.
     * @param g1 The first gate to compare.
     * @param item The item to be compared (must be a String matching the name).
     * @return Whether the name of the gate matches the name given.
     */
    @Override
    public boolean check(Gate g1, Object item) {
        if (item == null){
            return false;
        }
        if(!(item instanceof String)){
            return false;
        }
        // The match ignores case. The given name is trimmed but the gate's name is not.
        if(!g1.getSettings().getName().equalsIgnoreCase(String.valueOf(item).trim())){
            return false;
        }
        return true;
    }
}
