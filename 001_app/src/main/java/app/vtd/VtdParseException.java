package app.vtd;

/**
 * Thrown when the XML is not well formed.
 */
public class VtdParseException extends Exception {
    /**
     * Thrown by VtdDocument.parse and configure, with the parser's ParseException kept as cause.
     */
    public VtdParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
