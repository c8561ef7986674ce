package wmf.parse;

/**
 * A metafile that cannot be read (no stream or target, or not a metafile).
 */
public class BookReaderImpl extends Exception {
    /**
     * A checked exception; the message says why the metafile could not be read.
     */
    public BookReaderImpl(String message) {
        super(message);
    }
}
