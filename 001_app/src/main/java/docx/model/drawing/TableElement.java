package docx.model.drawing;

import docx.model.Node;
import docx.model.ParentNode;

/**
 * Base of the table-level containers of the body: writes its children, its own tags are written
 * by the subclass.
 */
public abstract class TableElement extends ParentNode {

    protected TableElement() {
    }

    protected TableElement(Node[] children) {
        super(children);
    }
}
