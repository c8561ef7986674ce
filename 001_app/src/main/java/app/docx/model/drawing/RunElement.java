package app.docx.model.drawing;

import a.f.v.i.SolidFillNode;
import app.docx.model.NodeCast;
import app.docx.model.text.TextEffectNode;
import app.format.ooxml.XmlNode;

/**
 * A text run's properties (rPr, endParaRPr, defRPr): bold, italic, underline, strike, size, fill, effects, link.
 */
public class RunElement extends XmlNode {
    public RunElement() {
        super("rPr");
        name = "rPr";
    }

    public String getB() {
        // The raw attribute, or null when the run sets none.
        return getAttr("b");
    }

    public String getI() {
        return getAttr("i");
    }

    public String getU() {
        return getAttr("u");
    }

    public String getStrike() {
        return getAttr("strike");
    }

    public String getSz() {
        return getAttr("sz");
    }

    /** the first fill child (noFill, solidFill, gradFill, blipFill, pattFill, grpFill), typed by its name */
    public XmlNode getFill() {
        return NodeCast.fill(this);
    }

    public SolidFillNode getSolidFill() {
        return NodeCast.as(NodeCast.first(this, "solidFill"), SolidFillNode.class);
    }

    /**
     * the effect list (effectLst) with each effect read into a TextEffectNode: its kind, colour,
     * blur radius and distance (pixels) and direction (degrees)
     */
    public XmlNode getEffectLst() {
        // Each call builds a new effectLst node, so changes to the result do not reach this run.
        // An empty list gives an empty node, not null.
        XmlNode list = NodeCast.first(this, "effectLst");
        if (list == null) {
            return null;
        }
        XmlNode effects = new XmlNode("effectLst");
        effects.name = "effectLst";
        for (XmlNode effect : list.childList) {
            // Effects are keyed by tagName only, with no fallback to name.
            effects.addChild(effect.tagName, TextEffectNode.read(effect));
        }
        return effects;
    }

    public XmlNode getHlinkClick() {
        return NodeCast.as(NodeCast.first(this, "hlinkClick"), XmlNode.class);
    }
}
