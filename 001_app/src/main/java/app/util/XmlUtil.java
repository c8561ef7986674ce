package app.util;

import app.vtd.ValueException;
import app.vtd.VtdNav;

/**
 * Reads of the element under a navigator.
 */
public class XmlUtil {

    /** The attribute's value on the current element; null when it has none. */
    public static String getAttribute(VtdNav nav, String name) throws ValueException {
        // -1 means the current element has no such attribute.
        int idx = nav.findAttr(name);
        return idx == -1 ? null : nav.getString(idx);
    }
}
