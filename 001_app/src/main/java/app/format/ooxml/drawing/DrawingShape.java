package app.format.ooxml.drawing;

import app.format.ooxml.XmlNode;

/**
 * A DrawingML shape (sp): its properties, style and text body are its children.
 */
public class DrawingShape extends XmlNode {
    public DrawingShape() {
        super("sp");
    }

    public XmlNode getTextBody() {
        return getChild("txBody");
    }
}
