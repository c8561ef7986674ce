/*
 * Builds a PresNode from a presentation element's attributes and its children. A style child is
 * parsed by StyleHandler. Every other child, presLayoutVars included, goes to
 * GenericElementHandler. finish renames the current child's result to the element name and stores
 * it, and a null result is dropped.
 */
package smartart.handler;

import app.xml.handlers.ElementHandler;
import app.xml.handlers.GenericElementHandler;
import app.docx.handler.drawing.StyleHandler;
import app.docx.model.DocumentTree;
import app.format.ooxml.XmlNode;
import a.f.v.diagram.PresNode;

import org.xml.sax.Attributes;

public class PresentationHandler extends ElementHandler {

    public PresentationHandler(DocumentTree docTree){
        super(docTree);
    }

    @Override
    public void startChild(String elnUri, String elnName, String elnQName, Attributes attr) {

        if (elnName.equalsIgnoreCase("style")) {
            child = new StyleHandler(tree);
            child.startElement(elnUri, elnName, elnQName, attr);
        }
        else if (elnName.equalsIgnoreCase("presLayoutVars")) {
            child = new GenericElementHandler(tree);
            child.startElement(elnUri, elnName, elnQName, attr);
        }
        else {
            child = new GenericElementHandler(tree);
            child.startElement(elnUri, elnName, elnQName, attr);
        }
    }

    @Override
    public void begin(String elnUri, String elnName, String elnQName, Attributes attr) {
        node = new PresNode();
        // Attributes are read onto the PresNode only after it is created, so this order must be
        // kept.
        readAttributes(attr);
    }

    @Override
    public void finish(String elnUri, String elnName, String elnQName) {
        // Each child is stored under its element name, so a repeated name is handled by
        // addChild rather than appended in order.
        XmlNode p1 = child.getResult();
        if (p1 != null) {
            p1.name = elnName;
            node.addChild(elnName, p1);
        }
    }
}
