package dale2507.gates.gate.comparator;

import dale2507.gates.gate.Gate;

/**
 * The interface for classes to implement for comparing gates.
 */
public interface IGateComparator {
    /**
     * Returns true when item matches g1. The implementations shown return false for a null item or
     * an item of the wrong type.
     */
    boolean check(Gate g1, Object item);
}
