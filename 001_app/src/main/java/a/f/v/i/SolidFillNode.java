package a.f.v.i;

import app.format.ooxml.XmlNode;

/**
 * A solid fill (solidFill): its colour as the child.
 */
public class SolidFillNode extends XmlNode {
    public SolidFillNode() {
        // The tag name is always solidFill; its colour child gives the fill.
        super("solidFill");
    }
}
