package app.vtd;

/**
 * Thrown when the navigator cannot move or read (a bad token index).
 */
public class VtdNavException extends Exception {
    /**
     * Keeps the cause so the original navigation failure stays in the stack trace.
     */
    public VtdNavException(String message, Throwable cause) {
        super(message, cause);
    }
}
