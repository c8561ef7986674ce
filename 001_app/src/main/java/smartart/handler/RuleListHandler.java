package smartart.handler;

import app.docx.model.DocumentTree;
import app.format.ooxml.XmlNode;
import app.xml.handlers.ElementHandler;
import app.xml.handlers.GenericElementHandler;

import org.xml.sax.Attributes;

/**
 * Reads a list element (constrLst, ruleLst, alg): its attributes and its entries in order, each
 * kept under entryName.
 */
public class RuleListHandler extends ElementHandler {
    private final String entryName;
    private final XmlNode target;

    /** target: the node the list is read into; null reads it into a new one. */
    public RuleListHandler(DocumentTree docTree, String entryName, XmlNode target) {
        super(docTree);
        this.entryName = entryName;
        this.target = target;
    }

    @Override
    public void begin(String elnUri, String elnName, String elnQName, Attributes attr) {
        node = target != null ? target : new XmlNode(elnName);
        readAttributes(attr);
    }

    @Override
    public void startChild(String elnUri, String elnName, String elnQName, Attributes attr) {
        child = new GenericElementHandler(tree);
        child.startElement(elnUri, elnName, elnQName, attr);
    }

    @Override
    public void finish(String elnUri, String elnName, String elnQName) {
        XmlNode entry = child.getResult();
        if (entry != null) {
            node.addChild(entryName, entry);
        }
    }
}
