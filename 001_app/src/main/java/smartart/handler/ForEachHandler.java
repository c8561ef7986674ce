package smartart.handler;

import app.docx.model.DocumentTree;
import app.format.ooxml.XmlNode;

import org.xml.sax.Attributes;

/**
 * Reads a repetition (forEach): its axis and point type attributes and the layout content it
 * repeats.
 */
public class ForEachHandler extends LayoutNodeHandler {

    public ForEachHandler(DocumentTree docTree) {
        super(docTree);
    }

    @Override
    public void begin(String elnUri, String elnName, String elnQName, Attributes attr) {
        node = new XmlNode(elnName);
        readAttributes(attr);
    }
}
