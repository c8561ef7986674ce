package app.vtd;

/**
 * Thrown when an XPath expression is malformed.
 */
public class FormatException extends Exception {
    public FormatException(String message, Throwable cause) {
        // Wraps the XPath parse error, keeping its message and cause.
        super(message, cause);
    }
}
