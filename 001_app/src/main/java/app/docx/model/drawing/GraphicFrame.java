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
        return NodeCast.as(NodeCast.first(this, "xfrm"), Anchor.class);
    }

    /** graphic, whose graphicData holds the frame's content */
    public XmlNode getGraphic() {
        return getChild("graphic");
    }

    /** graphicData's uri: what kind of content the frame holds */
    public String getUri() {
        XmlNode graphic = getGraphic();
        XmlNode data = graphic != null ? graphic.getChild("graphicData") : null;
        return data != null ? data.getAttr("uri") : null;
    }

    public boolean isHidden() {
        XmlNode nv = NodeCast.first(this, "nvGraphicFramePr");
        XmlNode c = nv != null ? nv.getChild("cNvPr") : null;
        String v = c != null ? c.getAttr("hidden") : null;
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }
}
