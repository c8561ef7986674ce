package app.vtd;

import com.ximpleware.NavException;
import com.ximpleware.VTDNav;

/**
 * The cursor over a parsed XML part (VTD-XML's VTDNav): moves between elements by direction
 * (1 parent, 2 first child, 3 last child, 4 next sibling, 5 previous sibling) and reads token
 * strings by index.
 */
public class VtdNav {
    /**
     * Package-private so VtdDocument and other classes of app.vtd can reach the wrapped navigator.
     */
    final VTDNav nav;

    /**
     * Built by VtdDocument from the navigator of a successful parse.
     */
    VtdNav(VTDNav nav) {
        this.nav = nav;
    }

    /** Moves to the element named name in the direction; false (the cursor stays) when there is none. */
    public boolean matchesElement(int direction, String name) throws ValueException {
        try {
            return nav.toElement(direction, name);
        } catch (NavException e) {
            throw new ValueException(e.getMessage(), e);
        }
    }

    /** Moves in the direction (1: back to the parent). */
    public boolean leave(int direction) throws ValueException {
        try {
            return nav.toElement(direction);
        } catch (NavException e) {
            throw new ValueException(e.getMessage(), e);
        }
    }

    /** Puts the cursor back on the element of a position got from getPosition. */
    public void moveTo(int position) throws ValueException {
        try {
            nav.recoverNode(position);
        } catch (NavException e) {
            throw new ValueException(e.getMessage(), e);
        }
    }

    /**
     * The current token index, the value moveTo takes back; the same as getCurrentIndex.
     */
    public int getPosition() {
        return nav.getCurrentIndex();
    }

    public int getCurrentIndex() {
        return nav.getCurrentIndex();
    }

    /** The token index of the attribute's value on the current element; -1 when it has none. */
    public int findAttr(String name) throws ValueException {
        try {
            return nav.getAttrVal(name);
        } catch (NavException e) {
            throw new ValueException(e.getMessage(), e);
        }
    }

    /** The token index of the current element's text; -1 when it has none. */
    public int getTextIndex() {
        return nav.getText();
    }

    /** A token's string, entities resolved. */
    public String getString(int index) throws ValueException {
        try {
            return nav.toString(index);
        } catch (NavException e) {
            throw new ValueException(e.getMessage(), e);
        }
    }

    /**
     * Reads any token like getString; only the caller's index makes it an element name.
     */
    public String getElementName(int index) throws ValueException {
        return getString(index);
    }

    /** The current element's bytes in the document: offset in the low 32 bits, length in the high. */
    public long getElementFragment() throws ValueException {
        try {
            // Example: (20L << 32) | 100 is 20 bytes starting at offset 100 of getBytes.
            return nav.getElementFragment();
        } catch (NavException e) {
            throw new ValueException(e.getMessage(), e);
        }
    }

    /** The document's bytes. */
    public byte[] getBytes() {
        // The whole buffer the navigator reads, not just the current element; cut an element out
        // with getElementFragment.
        return nav.getXML().getBytes();
    }
}
