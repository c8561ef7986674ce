package app.converter.shape;

import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;

/**
 * A table cell (tc): spans and merges, its text body and properties (tcPr).
 */
public class TableCellNode extends XmlNode {
    public TableCellNode() {
        super("tc");
        name = "tc";
    }

    /**
     * These return raw attribute strings. TableParagraph starts each span at 1 and each merge flag
     * at false.
     */
    public String getGridSpan() {
        return getAttr("gridSpan");
    }

    public String getRowSpan() {
        return getAttr("rowSpan");
    }

    public String getHMerge() {
        return getAttr("hMerge");
    }

    public String getVMerge() {
        return getAttr("vMerge");
    }

    public BodyProps getTcPr() {
        return NodeCast.as(NodeCast.first(this, "tcPr"), BodyProps.class);
    }
}
