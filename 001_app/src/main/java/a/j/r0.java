package a.j;

/**
 * An XPath expression that fails while evaluated (VTD-XML's XPathEvalException).
 */
public class r0 extends Exception {
    public r0(String message, Throwable cause) {
        // Thrown by a_2.c; cursor failures there become q0 instead.
        super(message, cause);
    }
}
