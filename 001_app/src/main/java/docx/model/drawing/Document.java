/*
 * Root element of the document; it can be built from child nodes, from a CaretPosition whose
 * attributes it then writes, or empty. close stops writing and flushes the styles writer if one is
 * set.
 */
package docx.model.drawing;

import app.cache.CaretPosition;
import docx.model.ElementBase;
import docx.model.Node;
import docx.model.ParentNode;
import java.io.IOException;
import java.util.ArrayList;

/**
 * root node of the document
 */

public class Document extends ElementBase {



    public ParentNode getBodyElement() {
        // Casts the first child, so this throws ClassCastException if that child is not a
        // ParentNode.
        return (ParentNode) getFirstChild();
    }

    public void close() {
        // stopWriting is set before the flush; an IOException from the flush is printed, not
        // rethrown.
        stopWriting = true;
        if(getStyles() != null) {
            try {
                getStyles().flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    protected void collectNames(ArrayList<String> names) {
        // not used by this class
    }

    /**
     * Unlike the other two constructors, this one leaves name unset.
     */
    public Document(Node[] iterator) {
        super(iterator);
    }


    public Document(CaretPosition part) {
        super(part);
        name = "document";
    }


    public Document() {
        super();
        name = "document";
    }


}
