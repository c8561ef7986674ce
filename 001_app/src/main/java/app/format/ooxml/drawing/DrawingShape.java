package app.format.ooxml.drawing;

import app.docx.model.text.ParagraphRule;
import app.docx.model.style.LineProps;
import app.docx.model.geometry.GeometryBase;
import app.docx.model.drawing.StyleReference;
import app.docx.model.drawing.PresetGeom;
import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;

/**
 * A DrawingML shape (sp): its properties, style and text body are its children.
 */
public class DrawingShape extends XmlNode {
    public DrawingShape() {
        super("sp");
    }

    public XmlNode getTextBody() {
        // This is the same child as getTxBody, but untyped.
        return getChild("txBody");
    }


    private XmlNode spPr() {
        return getChild("spPr");
    }

    public Anchor getXfrm() {
        return NodeCast.as(NodeCast.first(spPr(), "xfrm"), Anchor.class);
    }

    /** the shape's own fill (spPr), typed by its name */
    public XmlNode getFill() {
        return NodeCast.fill(spPr());
    }

    public LineProps getLine() {
        return NodeCast.as(NodeCast.first(spPr(), "ln"), LineProps.class);
    }

    /** the geometry: custGeom or prstGeom */
    public XmlNode getGeometry() {
        XmlNode geom = NodeCast.first(spPr(), "custGeom", "prstGeom");
        if (geom == null) {
            return null;
        }
        // Only custGeom becomes GeometryBase; any other match becomes PresetGeom.
        return "custGeom".equals(geom.tagName) ? NodeCast.as(geom, GeometryBase.class) : NodeCast.as(geom, PresetGeom.class);
    }

    public XmlNode getStyle() {
        return getChild("style");
    }

    private StyleReference styleRef(String tag) {
        return NodeCast.as(NodeCast.first(getStyle(), tag), StyleReference.class);
    }

    public StyleReference getFillRef() {
        return styleRef("fillRef");
    }

    public StyleReference getLineRef() {
        return styleRef("lnRef");
    }

    public StyleReference getFontRef() {
        return styleRef("fontRef");
    }

    public TextBody getTxBody() {
        return NodeCast.as(getChild("txBody"), TextBody.class);
    }

    /** the text box's own transform (txXfrm), when the text is placed apart from the shape */
    public Anchor getTextXfrm() {
        // txXfrm is looked up directly under sp, not under spPr.
        return NodeCast.as(getChild("txXfrm"), Anchor.class);
    }

    private XmlNode placeholder() {
        // nvPicPr is accepted too, so placeholders are also read from picture properties.
        XmlNode nv = NodeCast.first(this, "nvSpPr", "nvPicPr");
        XmlNode pr = nv != null ? nv.getChild("nvPr") : null;
        return pr != null ? pr.getChild("ph") : null;
    }

    public String getPlaceholderIdx() {
        XmlNode ph = placeholder();
        // idx and type come back as raw text, or null when absent.
        return ph != null ? ph.getAttr("idx") : null;
    }

    public String getPlaceholderType() {
        XmlNode ph = placeholder();
        return ph != null ? ph.getAttr("type") : null;
    }

    /** the list style's paragraph properties of a level ("1" to "9") of the shape's text */
    public ParagraphRule getLevel(String level) {
        TextBody body = getTxBody();
        // The level text is passed through unchecked: "1" looks up lvl1pPr.
        return body != null ? body.getLevel(level) : null;
    }

    public boolean isHidden() {
        // Unlike placeholder(), this also reads a connector's nvCxnSpPr.
        XmlNode nv = NodeCast.first(this, "nvSpPr", "nvPicPr", "nvCxnSpPr");
        XmlNode c = nv != null ? nv.getChild("cNvPr") : null;
        String v = c != null ? c.getAttr("hidden") : null;
        // Only "1" or "true" (any case) mean hidden.
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }
}
