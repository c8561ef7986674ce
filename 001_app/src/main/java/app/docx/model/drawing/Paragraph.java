package app.docx.model.drawing;

import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;

/**
 * A DrawingML text paragraph (p): its properties (pPr), runs, fields, breaks and endParaRPr.
 */
public class Paragraph extends XmlNode {
    public Paragraph() {
        super("p");
        name = "p";
    }

    public ParagraphProps getPPr() {
        // Null when the paragraph has no pPr.
        return NodeCast.as(NodeCast.first(this, "pPr"), ParagraphProps.class);
    }
}
