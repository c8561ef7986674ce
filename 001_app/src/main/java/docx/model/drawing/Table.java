/*
 * Container element, also used by ElementFactory for the body node, that writes its start tag, its
 * content and then its DocumentTree properties before the end tag. collectNames contributes body
 * and p.
 */
package docx.model.drawing;

import app.docx.model.DocumentTree;
import docx.model.Node;
import docx.model.io.xml.XmlWriter;
import java.util.ArrayList;

/**
 * document container node.
 */

public class Table extends TableElement {

    static String[] childNames = {"tbl"};
    /**
     * Optional; when set, it is written after the content and just before the end tag.
     */
    private DocumentTree properties;


    public Table(Node[] iterator) {
        super(iterator);
    }


    public void setProperties(DocumentTree props) {
        properties = props;
    }

    public void write(XmlWriter writer) {
        writer.startElement(prefix, name, "");
        if(properties != null)
            properties.writeTo((XmlWriter) null);
        super.write(writer);
        if(properties != null)
            properties.writeTo(writer);
        writer.endElement();
    }



    public String[] getChildNames() {return childNames;}

    public Table() {
    }


    protected void collectNames(ArrayList<String> names) {
        // add the default children
               names.add("body");
               names.add("p");
    }
}
