package app.docx.model.drawing;

import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;
import app.format.ooxml.drawing.Anchor;

/**
 * A graphic frame (graphicFrame): a table, chart, diagram or OLE object in graphic/graphicData.
 */
public class GraphicFrame extends XmlNode {
    public GraphicFrame() {
        super("graphicFrame");
        name = "graphicFrame";
    }

    public Anchor getXfrm() {
        // xfrm is a direct child of graphicFrame here, not inside spPr.
        return NodeCast.as(NodeCast.first(this, "xfrm"), Anchor.class);
    }

    /** graphic, whose graphicData holds the frame's content */
    public XmlNode getGraphic() {
        return getChild("graphic");
    }

    /** what the frame holds: the name of graphicData's content element (tbl, chart, relIds, oleObj, AlternateContent) */
    public String getUri() {
        XmlNode graphic = getGraphic();
        XmlNode data = graphic != null ? graphic.getChild("graphicData") : null;
        // Only the first child of graphicData is looked at.
        XmlNode content = data != null ? data.getChildAt(0) : null;
        if (content == null) {
            return null;
        }
        // This is the content's tag name, such as "tbl" for a table, not an attribute of
        // graphicData.
        return content.tagName != null ? content.tagName : content.name;
    }

    public boolean isHidden() {
        XmlNode nv = NodeCast.first(this, "nvGraphicFramePr");
        XmlNode c = nv != null ? nv.getChild("cNvPr") : null;
        String v = c != null ? c.getAttr("hidden") : null;
        // Hidden only for "1" or "true" in any case. Anything else, or no attribute, means shown.
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }
}
