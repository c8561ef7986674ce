package docx.model.drawing;

import docx.model.Node;
import docx.model.ParentNode;
import docx.model.io.xml.XmlWriter;

/**
 * w:tc, holding its paragraphs in order.
 */
public class Cell extends ParentNode {

    public Cell(Paragraph[] children) {
        super(children);
        name = "tc";
    }

    public void write(XmlWriter writer) {
        writer.startElement(prefix, name, "");
        writeAttributes(writer);
        super.write(writer);
        writer.endElement();
    }
}
