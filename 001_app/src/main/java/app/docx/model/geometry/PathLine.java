package app.docx.model.geometry;

import app.format.ooxml.XmlNode;

/**
 * A path line (lnTo) to its point (pt x, y).
 */
public class PathLine extends XmlNode {
    public PathLine() {
        super("lnTo");
        name = "lnTo";
    }

    public String getX() {
        // The point is taken from the first child, whatever its tag.
        XmlNode pt = getChildAt(0);
        return pt != null ? pt.getAttr("x") : null;
    }

    public String getY() {
        XmlNode pt = getChildAt(0);
        return pt != null ? pt.getAttr("y") : null;
    }
}
