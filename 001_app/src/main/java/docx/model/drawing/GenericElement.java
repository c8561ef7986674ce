/*
 * Element with no type of its own: it resolves child names through its parent. When visible is
 * false, it writes only its content, without its own start and end tags.
 */
package docx.model.drawing;

import docx.model.Node;
import docx.model.ParentNode;
import docx.model.io.xml.XmlWriter;
import java.util.ArrayList;

/**
 * Generic node that looks up child node types through its parent
 */

public class GenericElement extends ParentNode {

    public ParentNode getChildNode(String name) {
        // With no parent the lookup yields null, and ElementFactory.getOrCreateChild then creates
        // another GenericElement.
        Node parent = this.parent;
        if(parent != null)
            return ((ParentNode) parent).getChildNode(name);
        return null;
    }

    public GenericElement(Node[] iterator) {
        super(iterator);
    }

    public GenericElement() {
    }

    public void write(XmlWriter writer) {
        if(visible) {
            writer.startElement(prefix, name, "");
            writeAttributes(writer);
            super.write(writer);
            writer.endElement();
        }
        else super.write(writer);
    }

    protected void collectNames(ArrayList<String> names) {
    // do nothing
    }

}
