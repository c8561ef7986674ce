package app.xml.sax;

/** A part that could not be read as XML. */
public class SaxException extends Exception {
    /**
     * This wraps parser failures, so callers catch one checked type.
     */
    public SaxException(String message, Throwable cause) {
        super(message, cause);
    }
}
