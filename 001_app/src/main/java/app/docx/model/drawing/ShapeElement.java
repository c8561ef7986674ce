package app.docx.model.drawing;

import app.docx.model.geometry.GeometryBase;
import app.docx.model.style.LineProps;
import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;
import app.format.ooxml.drawing.Anchor;

/**
 * A connector shape (cxnSp): shape properties (spPr) and style (lnRef, fillRef).
 */
public class ShapeElement extends XmlNode {
    public ShapeElement() {
        super("cxnSp");
        name = "cxnSp";
    }

    private XmlNode spPr() {
        return getChild("spPr");
    }

    public Anchor getXfrm() {
        return NodeCast.as(NodeCast.first(spPr(), "xfrm"), Anchor.class);
    }

    public XmlNode getFill() {
        return NodeCast.fill(spPr());
    }

    /** the geometry: custGeom or prstGeom */
    public XmlNode getGeometry() {
        XmlNode geom = NodeCast.first(spPr(), "custGeom", "prstGeom");
        if (geom == null) {
            return null;
        }
        // Only tagName is checked for custGeom, so a node with a null tagName is read as prstGeom.
        return "custGeom".equals(geom.tagName) ? NodeCast.as(geom, GeometryBase.class) : NodeCast.as(geom, PresetGeom.class);
    }

    public LineProps getLine() {
        return NodeCast.as(NodeCast.first(spPr(), "ln"), LineProps.class);
    }

    public StyleReference getLineRef() {
        // Null when there is no style child or it has no lnRef.
        return NodeCast.as(NodeCast.first(getChild("style"), "lnRef"), StyleReference.class);
    }

    public boolean isHidden() {
        // Also accepts nvSpPr, so a plain shape's hidden flag is read the same way.
        XmlNode nv = NodeCast.first(this, "nvCxnSpPr", "nvSpPr");
        XmlNode c = nv != null ? nv.getChild("cNvPr") : null;
        String v = c != null ? c.getAttr("hidden") : null;
        // Hidden only for "1" or "true" in any case. Anything else, or no attribute, means shown.
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }
}
