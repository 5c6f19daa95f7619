package dale2507.gates.exceptions;

/**
 * Exception thrown if an error occurs during the player's teleport
 * 
 */
public class TravelException extends GateException {

    /**
     * Only a message constructor exists, so a cause cannot be wrapped.
     */
    private static final long serialVersionUID = 4470570974007366787L;

    public TravelException(String msg) {
        super(msg);
    }
}
