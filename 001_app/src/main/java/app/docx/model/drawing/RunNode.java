package app.docx.model.drawing;

import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;

/**
 * A text run (r): its properties (rPr) and text (t).
 */
public class RunNode extends XmlNode {
    public RunNode() {
        super("r");
        name = "r";
    }

    public RunElement getRPr() {
        // Null when the run has no rPr.
        return NodeCast.as(NodeCast.first(this, "rPr"), RunElement.class);
    }
}
