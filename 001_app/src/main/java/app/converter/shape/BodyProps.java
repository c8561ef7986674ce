package app.converter.shape;

import app.docx.model.NodeCast;
import app.docx.model.style.LineProps;
import app.format.ooxml.XmlNode;

/**
 * A table cell's properties (tcPr): its border lines (lnL, lnR, lnT, lnB, lnTlToBr, lnBlToTr), fill, margins and anchor.
 */
public class BodyProps extends XmlNode {
    public BodyProps() {
        super("tcPr");
        // name is set as well as the tag name, both to tcPr.
        name = "tcPr";
    }

    public LineProps getLnL() {
        return NodeCast.as(NodeCast.first(this, "lnL"), LineProps.class);
    }

    public LineProps getLnR() {
        return NodeCast.as(NodeCast.first(this, "lnR"), LineProps.class);
    }

    public LineProps getLnT() {
        return NodeCast.as(NodeCast.first(this, "lnT"), LineProps.class);
    }

    public LineProps getLnB() {
        return NodeCast.as(NodeCast.first(this, "lnB"), LineProps.class);
    }

    public LineProps getLnTlToBr() {
        return NodeCast.as(NodeCast.first(this, "lnTlToBr"), LineProps.class);
    }

    public LineProps getLnBlToTr() {
        return NodeCast.as(NodeCast.first(this, "lnBlToTr"), LineProps.class);
    }

    /** the first fill child (noFill, solidFill, gradFill, blipFill, pattFill, grpFill), typed by its name */
    public XmlNode getFill() {
        return NodeCast.fill(this);
    }
}
