package dale2507.gates.exceptions;

/**
 * Exception thrown when a gate fails to build.
 * 
 */
public class GateBuilderException extends GateException {

    /**
     * Fixed serial version keeps serialized instances compatible when the class changes.
     */
    private static final long serialVersionUID = -369502438716858187L;

    public GateBuilderException(String msg) {
        super(msg);
    }
    
    public GateBuilderException(Throwable cause) {
        super(cause);
    }
}
