/*
 * Builds a SmartArtNode for an extension element. Each dataModelExt child becomes a
 * DataModelExtNode stored under the key dataModelExt, and any other child is passed to a
 * GenericElementHandler. begin has to run before startChild, because startChild writes into the
 * node that begin creates.
 */
package smartart.handler;

import app.xml.handlers.ElementHandler;
import app.xml.handlers.GenericElementHandler;
import app.docx.model.DocumentTree;
import app.format.ooxml.XmlNode;
import a.f.v.diagram.DataModelExtNode;
import a.f.v.diagram.SmartArtNode;

import org.xml.sax.Attributes;

public class DataModelExtHandler extends ElementHandler {

    public DataModelExtHandler(DocumentTree docTree){
        super(docTree);
    }

    @Override
    public void startChild(String elnUri, String elnName, String elnQName, Attributes attr) {

        if (elnName.equalsIgnoreCase("dataModelExt")) {
            XmlNode newNode = new DataModelExtNode();
            String value = attr.getValue("relId");
            // When relId is absent, the node is added with no relId attribute at all, rather than
            // one holding null.
            if (value != null)
                newNode.setAttribute("relId", value);
            node.addChild("dataModelExt", newNode);
        }
        else {
            child = new GenericElementHandler(tree);
            child.startElement(elnUri, elnName, elnQName, attr);
        }
    }

    @Override
    public void begin(String elnUri, String elnName, String elnQName, Attributes attr) {
        node = new SmartArtNode();
    }

    @Override
    public void characters(char ch[], int start, int len) {

    }

    @Override
    public void finish(String elnUri, String elnName, String elnQName) {

    }
}
