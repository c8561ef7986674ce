package app.converter.shape;

import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;

/**
 * A table's properties (tblPr): which bands and edges its style marks, its fill and its table style.
 */
public class CellProps extends XmlNode {
    public CellProps() {
        super("tblPr");
        name = "tblPr";
    }

    /**
     * Each flag is true only for "1" or "true" in any letter case. Any other value, "0" and
     * "false" included, reads as false.
     */
    public boolean getFirstRow() {
        String v = getAttr("firstRow");
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    public boolean getFirstCol() {
        String v = getAttr("firstCol");
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    public boolean getLastRow() {
        String v = getAttr("lastRow");
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    public boolean getLastCol() {
        String v = getAttr("lastCol");
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    public boolean getBandRow() {
        String v = getAttr("bandRow");
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    public boolean getBandCol() {
        String v = getAttr("bandCol");
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    /** the first fill child (noFill, solidFill, gradFill, blipFill, pattFill, grpFill), typed by its name */
    public XmlNode getFill() {
        return NodeCast.fill(this);
    }

    public TableStyleDef getTableStyle() {
        return NodeCast.as(NodeCast.first(this, "tableStyle"), TableStyleDef.class);
    }

    /** the table style's id (tableStyleId text), null when none is named */
    public String getTableStyleId() {
        XmlNode id = getChild("tableStyleId");
        if (id == null) {
            return null;
        }
        // The node's stored text field is used first. getText() is called only when that field is
        // null.
        return id.text != null ? id.text : id.getText();
    }
}
