package app.office.xls.sax;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Attributes of one element written to a SAX handler: plain names (no namespace), CDATA values,
 * in the order added; clear() empties the list for the next element.
 */
public class SaxAttributes extends AttributesImpl {

    public void add(String name, String value) {
        addAttribute("", name, name, "CDATA", value);
    }

    public void addAttribute(String name, String value) {
        add(name, value);
    }
}
