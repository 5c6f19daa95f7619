package dale2507.gates.gate;

/**
 * An enumeration that describes the various states a gate can be in.
 */
public enum Status {
    /**
     * The gate is not built properly.
     */
    BROKEN,
    /**
     * The gate is disabled.
     */
    DISABLED,
    /**
     * The gate is idle and ready to be dialled.
     */
    INACTIVE,
    /**
     * The gate is dialling an outgoing address.
     */
    DIALLING,
    /**
     * The gate is open with an outgoing connection; entities can travel through it.
     */
    OUTGOING,
    /**
     * The gate is being dialled by another gate.
     */
    RECEIVING,
    /**
     * The gate is open with an incoming connection.
     */
    INCOMING
}
