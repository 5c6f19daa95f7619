package dale2507.gates.exceptions;

/**
 * Exception thrown when a connection to a gate fails
 * @see Activator
 * 
 */
public class GateConnectionException extends GateException {

    /**
     * Thrown for refused dials, for example a busy, disabled, blocked or unknown destination.
     */
    private static final long serialVersionUID = -4291653285934699513L;

    public GateConnectionException(String msg) {
        super(msg);
    }
    
    public GateConnectionException(Throwable cause) {
        super(cause);
    }
}
