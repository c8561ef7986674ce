package app.vtd;

/**
 * Thrown when an XPath expression cannot be evaluated at the navigator's place.
 */
public class LabelException extends Exception {
    public LabelException(String message, Throwable cause) {
        // Wraps the XPath evaluation error, keeping its message and cause.
        super(message, cause);
    }
}
