package app.converter.shape;

import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;

/**
 * A table style (tblStyle): its background and parts (wholeTbl, band1H, ..., firstRow).
 */
public class TableStyleDef extends XmlNode {
    public TableStyleDef() {
        super("tblStyle");
        name = "tblStyle";
    }

    /**
     * name is an element name such as band1H or firstRow. Only the first child with that name is
     * used.
     */
    public TableBorderPair getPart(String name) {
        return NodeCast.as(getChild(name), TableBorderPair.class);
    }
}
