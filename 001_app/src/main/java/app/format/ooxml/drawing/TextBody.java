package app.format.ooxml.drawing;

import app.format.ooxml.XmlNode;

/**
 * A DrawingML text body (txBody): body properties, list styles and paragraphs as children.
 */
public class TextBody extends XmlNode {
    public TextBody() {
        super("txBody");
    }
}
