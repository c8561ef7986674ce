package app.docx.model.geometry;

import app.format.ooxml.XmlNode;

/**
 * A cubic curve (cubicBezTo): its two control points and end point (pt x, y).
 */
public class PathCubic extends XmlNode {
    public PathCubic() {
        super("cubicBezTo");
        name = "cubicBezTo";
    }

    private String pt(int index, String key) {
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

    public String getX3() {
        return pt(2, "x");
    }

    public String getY3() {
        return pt(2, "y");
    }
}
