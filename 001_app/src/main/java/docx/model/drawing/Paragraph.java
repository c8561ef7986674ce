package docx.model.drawing;

import docx.model.Node;
import docx.model.ParentNode;
import docx.model.io.xml.XmlWriter;

/**
 * w:p, holding its runs in order.
 */
public class Paragraph extends ParentNode {

    public Paragraph(Run[] children) {
        super(children);
        name = "p";
    }

    public void write(XmlWriter writer) {
        writer.startElement(prefix, name, "");
        writeAttributes(writer);
        super.write(writer);
        writer.endElement();
    }
}
