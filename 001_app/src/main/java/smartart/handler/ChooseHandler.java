package smartart.handler;

import app.docx.model.DocumentTree;
import app.format.ooxml.XmlNode;
import app.xml.handlers.ElementHandler;
import app.xml.handlers.GenericElementHandler;
import a.f.v.diagram.ChooseBranch;

import org.xml.sax.Attributes;

/**
 * Reads a layout choice (choose): its if and else branches, in order, each with the layout
 * content a layout node holds.
 */
public class ChooseHandler extends ElementHandler {

    public ChooseHandler(DocumentTree docTree) {
        super(docTree);
    }

    @Override
    public void begin(String elnUri, String elnName, String elnQName, Attributes attr) {
        node = new XmlNode(elnName);
        readAttributes(attr);
    }

    @Override
    public void startChild(String elnUri, String elnName, String elnQName, Attributes attr) {
        if (elnName.equalsIgnoreCase("if") || elnName.equalsIgnoreCase("else")) {
            child = new BranchHandler(tree);
        } else {
            child = new GenericElementHandler(tree);
        }
        child.startElement(elnUri, elnName, elnQName, attr);
    }

    @Override
    public void finish(String elnUri, String elnName, String elnQName) {
        XmlNode branch = child.getResult();
        if (branch != null) {
            node.addChild(elnName, branch);
        }
    }

    /** A branch: its condition attributes and layout content. */
    static class BranchHandler extends LayoutNodeHandler {
        BranchHandler(DocumentTree docTree) {
            super(docTree);
        }

        @Override
        public void begin(String elnUri, String elnName, String elnQName, Attributes attr) {
            node = new ChooseBranch(elnName);
            readAttributes(attr);
        }
    }
}
