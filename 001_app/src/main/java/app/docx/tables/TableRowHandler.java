package app.docx.tables;

import app.docx.model.DocumentTree;
import app.format.ooxml.XmlNode;
import app.xml.handlers.ElementHandler;
import app.xml.handlers.GenericElementHandler;
import app.xml.tree.NodeType;

import org.xml.sax.Attributes;

/**
 * Reads a table row (w:tr): each cell (tc) through a BodyHandler, which gathers its paragraphs,
 * tables and cell properties; the row's properties and the rest as plain subtrees, in order.
 */
public class TableRowHandler extends ElementHandler {
    public TableRowHandler(DocumentTree tree) {
        super(tree);
    }

    @Override
    public void begin(String elnUri, String elnName, String elnQName, Attributes attr) {
        node = new XmlNode(elnName);
        // Tagged as a table row so the tree tells rows from plain nodes.
        node.typeId = NodeType.TABLE_ROW.intValue();
        readAttributes(attr);
    }

    @Override
    public void startChild(String elnUri, String elnName, String elnQName, Attributes attr) {
        // The cell tag is matched without regard to case; everything else, trPr included, goes to
        // the generic handler.
        if (elnName.equalsIgnoreCase("tc")) {
            // A cell is read like a body, as it holds paragraphs and tables.
            child = new BodyHandler(tree);
        } else {
            child = new GenericElementHandler(tree);
        }
        child.startElement(elnUri, elnName, elnQName, attr);
    }

    @Override
    public void finish(String elnUri, String elnName, String elnQName) {
        XmlNode result = child != null ? child.getResult() : null;
        // Children are appended in document order, keeping the cells in order.
        if (result != null) {
            node.addChild(result);
        }
    }
}
