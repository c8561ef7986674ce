package app.xml.tree.nodes;

import app.format.ooxml.XmlNode;
import app.xml.tree.NodeType;

/** A paragraph (w:p) read as its subtree; kind tells where it stands. */
public class ParagraphNode extends XmlNode {
    /** A paragraph of the body. */
    public static final int KIND_BODY = 0;
    /** A paragraph inside a table cell. */
    public static final int KIND_TABLE_CELL = 1;

    /**
     * A paragraph starts as a body paragraph until it is marked KIND_TABLE_CELL.
     */
    public int kind = KIND_BODY;

    public ParagraphNode() {
        // typeId marks the node as a paragraph among generic XmlNodes.
        typeId = NodeType.PARAGRAPH.intValue();
    }
}
