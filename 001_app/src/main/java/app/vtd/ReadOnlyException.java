package app.vtd;

/**
 * Thrown when the edited XML cannot be written out.
 */
public class ReadOnlyException extends Exception {
    /**
     * Keeps the cause so the original write failure stays in the stack trace.
     */
    public ReadOnlyException(String message, Throwable cause) {
        super(message, cause);
    }
}
