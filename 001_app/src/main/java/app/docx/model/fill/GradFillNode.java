package app.docx.model.fill;

import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;

/**
 * A gradient fill (gradFill): its stops (gsLst/gs), and a linear direction (lin) or a path (path).
 */
public class GradFillNode extends XmlNode {
    public GradFillNode() {
        super("gradFill");
        name = "gradFill";
    }

    /**
     * Only the first lin child is read; a path gradient is reached through getPathNode instead.
     */
    public LinNode getLin() {
        return NodeCast.as(NodeCast.first(this, "lin"), LinNode.class);
    }

    public XmlNode getPathNode() {
        return NodeCast.as(NodeCast.first(this, "path"), XmlNode.class);
    }
}
