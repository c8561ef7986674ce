package app.docx.model.drawing;

import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;
import app.format.ooxml.drawing.Anchor;

/**
 * A group shape (grpSp): its group properties (grpSpPr with xfrm) and member shapes.
 */
public class GroupShape extends XmlNode {
    public GroupShape() {
        super("grpSp");
        name = "grpSp";
    }

    public XmlNode getGrpSpPr() {
        return NodeCast.as(NodeCast.first(this, "grpSpPr"), XmlNode.class);
    }

    public Anchor getXfrm() {
        // Without grpSpPr, the result is null.
        return NodeCast.as(NodeCast.first(getGrpSpPr(), "xfrm"), Anchor.class);
    }
}
