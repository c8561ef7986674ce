package a.j;

/**
 * An XML part with an entity the parser does not resolve (VTD-XML's EntityException).
 */
public class f extends d0 {
    public f(String message, Throwable cause) {
        // A d0, so callers that catch parse failures in general also catch it.
        super(message, cause);
    }
}
