package app.docx.model.geometry;

import app.format.ooxml.XmlNode;

/**
 * An elliptic arc of a path: the ellipse's box (left, top, right, bottom), the start and end points, and its direction.
 */
public class PathEclipse extends XmlNode {
    /**
     * clockwise is not read from any attribute; it stays false until a caller sets it.
     */
    public PathEclipse() {
        super("ellipseTo");
        name = "ellipseTo";
    }

    /** the arc runs clockwise from the start point to the end point */
    public boolean clockwise;

    /**
     * Raw strings read from this node's own attributes, not from pt children; they may hold guide
     * names.
     */
    public String getLeft() {
        return getAttr("left");
    }

    public String getTop() {
        return getAttr("top");
    }

    public String getRight() {
        return getAttr("right");
    }

    public String getBottom() {
        return getAttr("bottom");
    }

    public String getStartX() {
        return getAttr("startX");
    }

    public String getStartY() {
        return getAttr("startY");
    }

    public String getEndX() {
        return getAttr("endX");
    }

    public String getEndY() {
        return getAttr("endY");
    }
}
