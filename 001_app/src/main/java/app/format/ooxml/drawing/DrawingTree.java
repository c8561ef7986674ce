package app.format.ooxml.drawing;

import app.format.ooxml.XmlNode;

/**
 * A DrawingML shape tree (spTree): the shapes of a drawing in order.
 */
public class DrawingTree extends XmlNode {
    public DrawingTree() {
        super("spTree");
    }

    public void addShape(XmlNode shape) {
        // A null shape is ignored here, so callers may pass an optional shape without checking it.
        if (shape != null) {
            addChild(shape);
        }
    }
}
