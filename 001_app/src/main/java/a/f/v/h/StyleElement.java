package a.f.v.h;

import app.format.ooxml.XmlNode;

/**
 * A shape style (style): its lnRef, fillRef, effectRef and fontRef children.
 */
public class StyleElement extends XmlNode {
    public StyleElement() {
        // The tag name is always style; the references are its children.
        super("style");
    }
}
