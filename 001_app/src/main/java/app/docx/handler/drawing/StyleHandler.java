package app.docx.handler.drawing;

import app.docx.model.DocumentTree;
import app.format.ooxml.XmlNode;
import app.xml.handlers.ElementHandler;
import app.xml.handlers.GenericElementHandler;
import a.f.v.h.StyleElement;

import org.xml.sax.Attributes;

/**
 * Reads a shape style (style) into a StyleElement: its lnRef, fillRef, effectRef and fontRef
 * children each kept under its name as a plain subtree.
 */
public class StyleHandler extends ElementHandler {
    public StyleHandler(DocumentTree tree) {
        super(tree);
    }

    @Override
    public void begin(String elnUri, String elnName, String elnQName, Attributes attr) {
        // Each begin makes a fresh StyleElement, so one read yields one style.
        node = new StyleElement();
        readAttributes(attr);
    }

    @Override
    public void startChild(String elnUri, String elnName, String elnQName, Attributes attr) {
        // Every child is read as a plain subtree by a generic handler, whatever its name.
        child = new GenericElementHandler(tree);
        child.startElement(elnUri, elnName, elnQName, attr);
    }

    @Override
    public void finish(String elnUri, String elnName, String elnQName) {
        // The subtree is keyed by the name of the element being closed. Nothing is added when no
        // child handler ran or it produced no result.
        XmlNode result = child != null ? child.getResult() : null;
        if (result != null) {
            node.addChild(elnName, result);
        }
    }
}
