package app.docx.model.geometry;

import app.format.ooxml.XmlNode;

/**
 * A path move (moveTo) to its point (pt x, y).
 */
public class PathMove extends XmlNode {
    public PathMove() {
        super("moveTo");
        name = "moveTo";
    }

    public String getX() {
        // As in PathLine, the point is the first child's x and y, whatever its tag.
        XmlNode pt = getChildAt(0);
        return pt != null ? pt.getAttr("x") : null;
    }

    public String getY() {
        XmlNode pt = getChildAt(0);
        return pt != null ? pt.getAttr("y") : null;
    }
}
