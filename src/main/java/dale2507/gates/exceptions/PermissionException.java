package dale2507.gates.exceptions;

/**
 * Exception thrown when a player does not have permission to perform an action.
 * 
 */
public class PermissionException extends GateException {

    /**
     * Fixed serial version keeps serialized instances compatible when the class changes.
     */
    private static final long serialVersionUID = 487775469647350159L;

    public PermissionException(String msg) {
        super(msg);
    }
    
    public PermissionException(Throwable cause) {
        super(cause);
    }

}
