package app.vtd;

/**
 * Thrown when a value cannot be read at the navigator's place.
 */
public class ValueException extends Exception {
    /**
     * VtdNav wraps each NavException of the navigator in this one, keeping it as cause.
     */
    public ValueException(String message, Throwable cause) {
        super(message, cause);
    }
}
