package app.doc.binary.word.reader.doc.error;

/** A .doc file could not be read (not a Word binary document, damaged or wrongly encrypted). */
public class DocParseException extends Exception {
    /**
     * Keeps the underlying failure as the cause, so callers can still report it.
     */
    public DocParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
