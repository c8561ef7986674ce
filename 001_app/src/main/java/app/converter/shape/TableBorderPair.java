package app.converter.shape;

import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;

/**
 * A table style part (wholeTbl, band1H, firstRow, ...): its cell style and text style.
 */
public class TableBorderPair extends XmlNode {
    /**
     * Every part uses this class, and its name starts as wholeTbl whichever part it stands for.
     */
    public TableBorderPair() {
        super("wholeTbl");
        name = "wholeTbl";
    }

    public CellFill getTcStyle() {
        return NodeCast.as(NodeCast.first(this, "tcStyle"), CellFill.class);
    }

    public LineSpec getTcTxStyle() {
        return NodeCast.as(NodeCast.first(this, "tcTxStyle"), LineSpec.class);
    }
}
