package a.j;

/**
 * An XPath expression that does not parse (VTD-XML's XPathParseException).
 */
public class a0 extends Exception {
    public a0(String message, Throwable cause) {
        // Keeps the library exception as the cause, so its stack trace stays available.
        super(message, cause);
    }
}
