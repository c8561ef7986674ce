package app.converter.shape;

import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;

/**
 * A table (tbl): its properties (tblPr), column grid (tblGrid) and rows.
 */
public class TableGrid extends XmlNode {
    public TableGrid() {
        super("tbl");
        name = "tbl";
    }

    public CellProps getTblPr() {
        return NodeCast.as(NodeCast.first(this, "tblPr"), CellProps.class);
    }

    /**
     * The column grid comes back as a plain XmlNode, with no class of its own here.
     */
    public XmlNode getGrid() {
        return NodeCast.as(NodeCast.first(this, "tblGrid"), XmlNode.class);
    }
}
