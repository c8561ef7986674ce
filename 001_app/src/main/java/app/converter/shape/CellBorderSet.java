package app.converter.shape;

import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;

/**
 * A table style part's cell borders (tcBdr): each side, the inside lines and the diagonals.
 */
public class CellBorderSet extends XmlNode {
    /**
     * Each getter reads only the first child with its element name, typed as ColorRef. A repeated
     * side after that first child is not read.
     */
    public CellBorderSet() {
        super("tcBdr");
        name = "tcBdr";
    }

    public ColorRef getLeft() {
        return NodeCast.as(NodeCast.first(this, "left"), ColorRef.class);
    }

    public ColorRef getRight() {
        return NodeCast.as(NodeCast.first(this, "right"), ColorRef.class);
    }

    public ColorRef getTop() {
        return NodeCast.as(NodeCast.first(this, "top"), ColorRef.class);
    }

    public ColorRef getBottom() {
        return NodeCast.as(NodeCast.first(this, "bottom"), ColorRef.class);
    }

    public ColorRef getInsideH() {
        return NodeCast.as(NodeCast.first(this, "insideH"), ColorRef.class);
    }

    public ColorRef getInsideV() {
        return NodeCast.as(NodeCast.first(this, "insideV"), ColorRef.class);
    }

    public ColorRef getTlToBr() {
        return NodeCast.as(NodeCast.first(this, "tl2br"), ColorRef.class);
    }

    /**
     * This getter reads the tr2bl element.
     */
    public ColorRef getBlToTr() {
        return NodeCast.as(NodeCast.first(this, "tr2bl"), ColorRef.class);
    }
}
