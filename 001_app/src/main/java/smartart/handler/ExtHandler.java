/*
 * Builds an ExtModel for an extension container. Each ext child is parsed by a DataModelExtHandler
 * and any other child by a GenericElementHandler. finish reads the result of the handler that the
 * child field holds, which is the one started last.
 */
package smartart.handler;

import app.xml.handlers.ElementHandler;
import app.xml.handlers.GenericElementHandler;
import app.docx.model.DocumentTree;
import app.format.ooxml.XmlNode;
import a.f.v.diagram.ExtModel;

import org.xml.sax.Attributes;

public class ExtHandler extends ElementHandler {

    public ExtHandler(DocumentTree docTree){
        super(docTree);
    }

    @Override
    public void startChild(String elnUri, String elnName, String elnQName, Attributes attr) {

        if (elnName.equalsIgnoreCase("ext")) {
            child = new DataModelExtHandler(tree);
            child.startElement(elnUri, elnName, elnQName, attr);
        }
        else {
            child = new GenericElementHandler(tree);
            child.startElement(elnUri, elnName, elnQName, attr);
        }
    }

    @Override
    public void begin(String elnUri, String elnName, String elnQName, Attributes attr) {
        node = new ExtModel();
    }

    @Override
    public void characters(char ch[], int start, int len) {
    }

    @Override
    public void finish(String elnUri, String elnName, String elnQName) {
        XmlNode p = child.getResult();
        // A null result leaves the model unchanged.
        if (p != null)
            node.addChild(p);
    }
}
