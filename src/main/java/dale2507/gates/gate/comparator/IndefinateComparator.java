package dale2507.gates.gate.comparator;

import dale2507.gates.gate.Gate;

/**
 * Compares whether a gate is currently indefinitely open.
 */
public class IndefinateComparator implements IGateComparator {

    /**
     * Compares whether the gate is currently indefinitely open.
     * @param g The gate to be compared.
     * @param item Not used.
     * @return Whether the gate is indefinitely open.
     */
    @Override
    public boolean check(Gate g, Object item) {
        // The item is ignored, so null is accepted.
        return g.getSettings().isIndefinite();
    }
}
