package dale2507.gates.exceptions;

/**
 * Base class for all internal exceptions in this plugin.
 * 
 */
public class GateException extends Exception {

    /**
     * Checked base type. Catching GateException covers every plugin-specific failure below it.
     */
    private static final long serialVersionUID = 842096768802769020L;

    public GateException(String msg) {
        super(msg);
    }
    
    public GateException(Throwable cause) {
        super(cause);
    }
}
