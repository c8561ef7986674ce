package app.docx.model.drawing;

import a.f.v.i.SolidFillNode;
import app.docx.model.NodeCast;
import app.docx.model.text.ParaSpacing;
import app.format.ooxml.XmlNode;

/**
 * A paragraph's properties (pPr): alignment, margins, spacing, bullet and default run properties.
 */
public class ParagraphProps extends XmlNode {
    public ParagraphProps() {
        this("pPr");
    }

    /**
     * Lets a subclass reuse these getters under another tag.
     */
    protected ParagraphProps(String tag) {
        super(tag);
        name = tag;
    }

    /**
     * Attribute getters return the raw string, or null when the attribute is absent.
     */
    public String getAlgn() {
        return getAttr("algn");
    }

    public String getMarL() {
        return getAttr("marL");
    }

    public String getMarR() {
        return getAttr("marR");
    }

    public String getIndent() {
        return getAttr("indent");
    }

    /** the line spacing percentage (lnSpc/spcPct val), null when the paragraph sets none */
    public String getLnSpc() {
        // Null when there is no lnSpc, or when lnSpc gives no percentage.
        ParaSpacing spacing = getLineSpacing();
        return spacing != null ? spacing.getSpcPct() : null;
    }

    public ParaSpacing getLineSpacing() {
        return NodeCast.as(NodeCast.first(this, "lnSpc"), ParaSpacing.class);
    }

    public ParaSpacing getSpcBef() {
        return NodeCast.as(NodeCast.first(this, "spcBef"), ParaSpacing.class);
    }

    public ParaSpacing getSpcAft() {
        return NodeCast.as(NodeCast.first(this, "spcAft"), ParaSpacing.class);
    }

    /**
     * The run defaults below read raw attributes of defRPr and give null when there is none.
     */
    private XmlNode defRPr() {
        return getChild("defRPr");
    }

    public String getB() {
        XmlNode r = defRPr();
        return r != null ? r.getAttr("b") : null;
    }

    public String getI() {
        XmlNode r = defRPr();
        return r != null ? r.getAttr("i") : null;
    }

    public String getU() {
        XmlNode r = defRPr();
        return r != null ? r.getAttr("u") : null;
    }

    public String getStrike() {
        XmlNode r = defRPr();
        return r != null ? r.getAttr("strike") : null;
    }

    public String getSz() {
        XmlNode r = defRPr();
        return r != null ? r.getAttr("sz") : null;
    }

    /** the default run fill (defRPr) */
    public XmlNode getFill() {
        return NodeCast.fill(defRPr());
    }

    /**
     * Null when defRPr has another kind of fill or none at all.
     */
    public XmlNode getSolidFill() {
        return NodeCast.as(NodeCast.first(defRPr(), "solidFill"), SolidFillNode.class);
    }

    public XmlNode getBullet() {
        // The first bullet child in document order of these four kinds.
        return NodeCast.as(NodeCast.first(this, "buNone", "buAutoNum", "buChar", "buBlip"), XmlNode.class);
    }

    public XmlNode getBulletColor() {
        return NodeCast.as(NodeCast.first(this, "buClr"), XmlNode.class);
    }
}
