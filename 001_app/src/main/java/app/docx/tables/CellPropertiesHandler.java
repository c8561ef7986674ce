package app.docx.tables;

import app.docx.model.DocumentTree;
import app.format.ooxml.XmlNode;
import app.xml.handlers.ElementHandler;
import app.xml.handlers.GenericElementHandler;
import layout.table.cell.CellProperties;

import org.xml.sax.Attributes;

/** Reads a cell's properties (w:tcPr) into a CellProperties, each property under its name. */
public class CellPropertiesHandler extends ElementHandler {
    public CellPropertiesHandler(DocumentTree tree) {
        super(tree);
    }

    @Override
    public void begin(String elnUri, String elnName, String elnQName, Attributes attr) {
        // A fresh CellProperties per tcPr, so cells never share properties.
        node = new CellProperties();
        readAttributes(attr);
    }

    @Override
    public void startChild(String elnUri, String elnName, String elnQName, Attributes attr) {
        // Every child, known or not, is read as a plain subtree.
        child = new GenericElementHandler(tree);
        child.startElement(elnUri, elnName, elnQName, attr);
    }

    @Override
    public void finish(String elnUri, String elnName, String elnQName) {
        XmlNode result = child != null ? child.getResult() : null;
        // A child that yields no node adds nothing.
        if (result != null) {
            node.addChild(elnName, result);
        }
    }
}
