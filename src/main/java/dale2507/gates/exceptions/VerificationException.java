package dale2507.gates.exceptions;

/**
 * Exception when a gate fails to verify
 * 
 */
public class VerificationException extends GateException {
    /**
     * Only a message constructor exists, so a cause cannot be wrapped.
     */
    private static final long serialVersionUID = 8311042214567174212L;

    public VerificationException(String msg) {
        super(msg);
    }
}
