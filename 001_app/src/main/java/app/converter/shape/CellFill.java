package app.converter.shape;

import app.docx.model.NodeCast;
import app.docx.model.drawing.StyleReference;
import app.format.ooxml.XmlNode;

/**
 * A table style part's cell style (tcStyle): borders (tcBdr) and fill (fill or fillRef).
 */
public class CellFill extends XmlNode {
    public CellFill() {
        super("tcStyle");
        name = "tcStyle";
    }

    public CellBorderSet getBorders() {
        return NodeCast.as(NodeCast.first(this, "tcBdr"), CellBorderSet.class);
    }

    public StyleReference getFillRef() {
        return NodeCast.as(NodeCast.first(this, "fillRef"), StyleReference.class);
    }

    /** the fill element's own fill child */
    public XmlNode getFill() {
        // Unlike CellProps.getFill, this looks up the fill wrapper child first and types the fill
        // inside it.
        return NodeCast.fill(getChild("fill"));
    }
}
