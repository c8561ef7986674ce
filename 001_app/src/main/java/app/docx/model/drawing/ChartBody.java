package app.docx.model.drawing;

import app.docx.model.style.LineProps;
import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;
import app.format.ooxml.drawing.Anchor;

/**
 * A chart part (chartSpace): its shape properties (spPr) give the chart area's fill, line and position.
 */
public class ChartBody extends XmlNode {
    public ChartBody() {
        super("chartSpace");
        name = "chartSpace";
    }

    /**
     * Without spPr, every getter returns null, because first and fill accept a null parent.
     */
    private XmlNode spPr() {
        return getChild("spPr");
    }

    public XmlNode getFill() {
        return NodeCast.fill(spPr());
    }

    public LineProps getLine() {
        return NodeCast.as(NodeCast.first(spPr(), "ln"), LineProps.class);
    }

    public Anchor getXfrm() {
        return NodeCast.as(NodeCast.first(spPr(), "xfrm"), Anchor.class);
    }
}
