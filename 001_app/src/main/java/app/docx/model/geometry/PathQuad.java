package app.docx.model.geometry;

import app.format.ooxml.XmlNode;

/**
 * A quadratic curve (quadBezTo): its control and end points (pt x, y).
 */
public class PathQuad extends XmlNode {
    public PathQuad() {
        this("quadBezTo");
    }

    /**
     * Lets PathCubic reuse the point readers under its own tag.
     */
    protected PathQuad(String tag) {
        super(tag);
        name = tag;
    }

    /**
     * Points are read by their position among the children, not by tag, so index 1 is the second
     * child.
     */
    protected String pt(int index, String key) {
        XmlNode pt = getChildAt(index);
        return pt != null ? pt.getAttr(key) : null;
    }

    public String getX1() {
        return pt(0, "x");
    }

    public String getY1() {
        return pt(0, "y");
    }

    public String getX2() {
        return pt(1, "x");
    }

    public String getY2() {
        return pt(1, "y");
    }
}
