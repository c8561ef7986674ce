package a.f.v.k;

import app.format.ooxml.XmlNode;

/**
 * A shape outline (ln): its fill and dash as children.
 */
public class Border extends XmlNode {
    public Border() {
        // The tag name is always ln; fill and dash are its children.
        super("ln");
    }
}
