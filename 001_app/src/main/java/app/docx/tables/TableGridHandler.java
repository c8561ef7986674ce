package app.docx.tables;

import app.docx.model.DocumentTree;
import app.xml.handlers.GenericElementHandler;

/** Reads a table's tblGrid as a plain subtree (its children in order, each under its name). */
public class TableGridHandler extends GenericElementHandler {
    /**
     * Adds nothing of its own; the grid's columns stay plain nodes in order.
     */
    public TableGridHandler(DocumentTree tree) {
        super(tree);
    }
}
