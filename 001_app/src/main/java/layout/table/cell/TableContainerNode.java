package layout.table.cell;

import app.format.ooxml.XmlNode;
import app.xml.tree.NodeType;

/** A table (w:tbl) read by TableHandler: its rows in order, tblPr and tblGrid under their names. */
public class TableContainerNode extends XmlNode {
    public TableContainerNode() {
        typeId = NodeType.TABLE.intValue();
    }
}
