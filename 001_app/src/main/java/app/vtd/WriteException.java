package app.vtd;

/**
 * Thrown when an edit of the XML cannot be made.
 */
public class WriteException extends Exception {
    /**
     * Keeps the cause so the original edit failure stays in the stack trace.
     */
    public WriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
