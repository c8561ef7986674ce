package app.docx.model.fill;

import app.docx.model.NodeCast;
import app.docx.model.style.PatternColorNode;
import app.format.ooxml.XmlNode;

/**
 * A pattern fill (pattFill): its preset pattern (prst) and foreground/background colours.
 */
public class PattFillNode extends XmlNode {
    public PattFillNode() {
        super("pattFill");
        name = "pattFill";
    }

    /**
     * The preset name as a raw string, with no check against known names.
     */
    public String getPrst() {
        return getAttr("prst");
    }

    /**
     * Only the first fgClr child counts; getBg below does the same for bgClr.
     */
    public PatternColorNode getFg() {
        return NodeCast.as(NodeCast.first(this, "fgClr"), PatternColorNode.class);
    }

    public PatternColorNode getBg() {
        return NodeCast.as(NodeCast.first(this, "bgClr"), PatternColorNode.class);
    }
}
