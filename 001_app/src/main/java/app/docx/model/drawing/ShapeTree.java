package app.docx.model.drawing;

import app.format.ooxml.XmlNode;

/**
 * A shape tree (spTree): the shapes of a slide, sheet drawing or group, as children.
 */
public class ShapeTree extends XmlNode {
    public ShapeTree() {
        super("spTree");
        // name is kept equal to the tag given to the superclass constructor.
        name = "spTree";
    }

}
