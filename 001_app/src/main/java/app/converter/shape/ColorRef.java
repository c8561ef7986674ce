package app.converter.shape;

import app.docx.model.NodeCast;
import app.docx.model.drawing.StyleReference;
import app.docx.model.style.LineProps;
import app.format.ooxml.XmlNode;

/**
 * A table style border (left, right, top, bottom, insideH, insideV, tl2br, tr2bl): its line (ln) or line reference (lnRef).
 */
public class ColorRef extends XmlNode {
    public ColorRef() {
        super("left");
        name = "left";
    }

    /**
     * Each getter reads only the first ln or lnRef child. A border may carry either one.
     */
    public LineProps getLine() {
        return NodeCast.as(NodeCast.first(this, "ln"), LineProps.class);
    }

    public StyleReference getLineRef() {
        return NodeCast.as(NodeCast.first(this, "lnRef"), StyleReference.class);
    }
}
