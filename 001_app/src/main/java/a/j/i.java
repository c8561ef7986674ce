package a.j;

/**
 * An XML part in an encoding the parser does not read (VTD-XML's EncodingException).
 */
public class i extends d0 {
    public i(String message, Throwable cause) {
        // A d0, thrown by l0.a when the encoding cannot be read.
        super(message, cause);
    }
}
