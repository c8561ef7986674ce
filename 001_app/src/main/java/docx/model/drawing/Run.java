package docx.model.drawing;

import docx.model.ParentNode;
import docx.model.io.xml.XmlWriter;

/**
 * w:r, a run holding one w:t text element.
 */
public class Run extends ParentNode {

    public Run(String text) {
        name = "r";
        DrawingNode t = new DrawingNode(text);
        t.setName("t");
        addChild(t);
    }

    public void write(XmlWriter writer) {
        writer.startElement(prefix, name, "");
        writeAttributes(writer);
        super.write(writer);
        writer.endElement();
    }
}
