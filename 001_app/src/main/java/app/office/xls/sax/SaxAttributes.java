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

    /** The value of the attribute with the name; null when there is none. */
    public String getAttribute(String name) {
        return getValue(name);
    }

    /** The markup of the element's extension list (extLst) as read, written back unchanged. */
    public static class Extension {
        public final String markup;

        public Extension(String markup) {
            this.markup = markup;
        }

        public void writeTo(docx.model.io.xml.XmlWriter writer) {
            writer.writeRaw(markup);
        }
    }

    private Extension extension = null;

    public Extension getExtension() {
        return extension;
    }
}
