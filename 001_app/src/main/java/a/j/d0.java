package a.j;

/**
 * An XML part that is not well formed (VTD-XML's ParseException).
 */
public class d0 extends Exception {
    public d0(String message, Throwable cause) {
        // The base of f, h and i, so one catch covers every parse failure.
        super(message, cause);
    }
}
