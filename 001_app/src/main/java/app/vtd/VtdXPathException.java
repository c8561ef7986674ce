package app.vtd;

/**
 * Thrown when an XPath expression does not parse.
 */
public class VtdXPathException extends Exception {
    /**
     * Keeps the cause so the original XPath failure stays in the stack trace.
     */
    public VtdXPathException(String message, Throwable cause) {
        super(message, cause);
    }
}
