package app.xml.handlers;

import app.docx.model.DocumentTree;
import app.format.ooxml.XmlNode;

import org.xml.sax.Attributes;

/**
 * Reads an element as a plain subtree: its attributes, text and child elements in order.
 */
public class GenericElementHandler extends ElementHandler {
    public GenericElementHandler(DocumentTree tree) {
        super(tree);
    }

    @Override
    public void begin(String elnUri, String elnName, String elnQName, Attributes attr) {
        // Each handler makes its node when its own element starts.
        node = new XmlNode(elnName);
        readAttributes(attr);
    }

    @Override
    public void startChild(String elnUri, String elnName, String elnQName, Attributes attr) {
        // A new handler is made for each direct child. The result of the previous child was
        // already added in its finish.
        child = new GenericElementHandler(tree);
        child.startElement(elnUri, elnName, elnQName, attr);
    }

    @Override
    public void finish(String elnUri, String elnName, String elnQName) {
        // A child handler whose begin made no node adds nothing.
        XmlNode result = child != null ? child.getResult() : null;
        if (result != null) {
            node.addChild(result);
        }
    }
}
