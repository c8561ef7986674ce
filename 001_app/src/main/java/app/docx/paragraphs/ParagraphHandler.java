package app.docx.paragraphs;

import app.docx.model.DocumentTree;
import app.format.ooxml.XmlNode;
import app.xml.handlers.ElementHandler;
import app.xml.handlers.GenericElementHandler;
import app.xml.tree.nodes.ParagraphNode;

import org.xml.sax.Attributes;

/** Reads a paragraph (w:p) into a ParagraphNode: its properties and runs as plain subtrees, in order. */
public class ParagraphHandler extends ElementHandler {
    public ParagraphHandler(DocumentTree tree) {
        super(tree);
    }

    @Override
    public void begin(String elnUri, String elnName, String elnQName, Attributes attr) {
        // A new node is made for each paragraph, and the attributes of w:p are read onto it.
        node = new ParagraphNode();
        readAttributes(attr);
    }

    @Override
    public void startChild(String elnUri, String elnName, String elnQName, Attributes attr) {
        // Every child, whether pPr or run, is read by a generic handler as a plain subtree.
        child = new GenericElementHandler(tree);
        child.startElement(elnUri, elnName, elnQName, attr);
    }

    @Override
    public void finish(String elnUri, String elnName, String elnQName) {
        // A child that produced no result is skipped, so the node holds only read children, in
        // document order.
        XmlNode result = child != null ? child.getResult() : null;
        if (result != null) {
            node.addChild(result);
        }
    }
}
