package a.j;

/**
 * An edited part that cannot be written in its encoding (VTD-XML's TranscodeException).
 */
public class h0 extends Exception {
    public h0(String message, Throwable cause) {
        // Not a d0: it comes from writing the part out, not from parsing it.
        super(message, cause);
    }
}
