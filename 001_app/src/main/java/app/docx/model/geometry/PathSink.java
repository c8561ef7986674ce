package app.docx.model.geometry;

import app.format.ooxml.XmlNode;

/**
 * One path of a geometry (path): its own coordinate size (w, h; 0 = the shape's), whether it is
 * filled (fill, "none" = not) and stroked (stroke), and its commands (moveTo, lnTo, arcTo,
 * quadBezTo, cubicBezTo, close) as children.
 */
public class PathSink extends XmlNode {
    /** the fill's shading (fill: norm, lighten, lightenLess, darken, darkenLess) */
    public String fillStyle;

    public PathSink() {
        super("path");
        name = "path";
    }

    /**
     * w and h are parsed as whole numbers after trimming. A missing or non-integer value, such as
     * 10.5, gives 0, which means the shape's own size.
     */
    private long size(String key) {
        String v = getAttr(key);
        if (v == null) {
            return 0L;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public long getW() {
        return size("w");
    }

    public long getH() {
        return size("h");
    }

    /**
     * A missing fill counts as filled; only the exact value none turns the fill off.
     */
    public boolean isFill() {
        return !"none".equals(getAttr("fill"));
    }

    public String getStroke() {
        return getAttr("stroke");
    }
}
