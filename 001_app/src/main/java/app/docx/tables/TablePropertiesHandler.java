package app.docx.tables;

import app.docx.model.DocumentTree;
import app.xml.handlers.GenericElementHandler;

/** Reads a table's tblPr as a plain subtree (its children in order, each under its name). */
public class TablePropertiesHandler extends GenericElementHandler {
    /**
     * Adds nothing of its own; the properties stay plain nodes in order.
     */
    public TablePropertiesHandler(DocumentTree tree) {
        super(tree);
    }
}
