package dale2507.gates.exceptions;

/**
 * Exception thrown when something goes wrong in the directory
 * @see GateDirectory
 */
public class GateDirectoryException extends GateException {

    /**
     * Fixed serial version keeps serialized instances compatible when the class changes.
     */
    private static final long serialVersionUID = 8157898746151664191L;

    public GateDirectoryException(String msg) {
        super(msg);
    }
    
    public GateDirectoryException(Throwable cause) {
        super(cause);
    }
}
