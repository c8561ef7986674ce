package app.vtd;

import com.ximpleware.EncodingException;
import com.ximpleware.ParseException;
import com.ximpleware.VTDGen;

import breaking.DocumentContext;

/**
 * An XML part parsed for navigation: VTD-XML's VTDGen over the part's bytes.
 */
public class VtdDocument {
    /**
     * One VTDGen per document: setDoc gives it new bytes, and close clears it.
     */
    private VTDGen gen = new VTDGen();
    /**
     * Null until a parse succeeds, and null again after close.
     */
    private VtdNav nav = null;

    public void setDoc(byte[] data) {
        gen.setDoc(data);
    }

    /**
     * Only sets the bytes; parse or configure must follow before getNav gives a navigator.
     */
    public void load(byte[] data) {
        setDoc(data);
    }

    /** Parses the bytes set (namespace aware when ns); a document that is not well formed throws. */
    public void parse(DocumentContext context, boolean ns) throws VtdParseException {
        try {
            gen.parse(ns);
            nav = new VtdNav(gen.getNav());
        } catch (ParseException e) {
            throw new VtdParseException(e.getMessage(), e);
        }
    }

    /** As parse, with the encoding failure told apart. */
    public void configure(DocumentContext context, boolean ns)
            throws VtdParseException, VtdEncodingException, VtdNavException, VtdXPathException,
            app.error.SheetException {
        // EncodingException is caught first so it is reported apart from other parse failures.
        try {
            gen.parse(ns);
            nav = new VtdNav(gen.getNav());
        } catch (EncodingException e) {
            throw new VtdEncodingException(e.getMessage(), e);
        } catch (ParseException e) {
            throw new VtdParseException(e.getMessage(), e);
        }
    }

    public VtdNav getNav() {
        return nav;
    }

    /**
     * The navigator is dropped first, so getNav returns null once the parser's data is cleared.
     */
    public void close() {
        nav = null;
        gen.clear();
    }
}
