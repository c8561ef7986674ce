package app.format.ooxml.drawing;

import app.format.ooxml.XmlNode;

/**
 * DrawingML shape properties (spPr): transform, geometry, fill and line as children.
 */
public class ShapeProperties extends XmlNode {
    public ShapeProperties() {
        super("spPr");
    }
}
