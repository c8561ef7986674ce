package app.vtd;

/**
 * Thrown when the XML's encoding is not supported.
 */
public class VtdEncodingException extends Exception {
    /**
     * Thrown by VtdDocument.configure, with the parser's EncodingException kept as cause.
     */
    public VtdEncodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
