package app.docx.model.geometry;

import app.format.ooxml.XmlNode;

/**
 * A path arc (arcTo): radii (wR, hR), start and swing angles.
 */
public class PathArc extends XmlNode {
    public PathArc() {
        super("arcTo");
        name = "arcTo";
    }

    /**
     * Raw strings, possibly guide names, which PathBuilder resolves; stAng and swAng are in
     * 60000ths of a degree.
     */
    public String getWr() {
        return getAttr("wR");
    }

    public String getHr() {
        return getAttr("hR");
    }

    public String getStAng() {
        return getAttr("stAng");
    }

    public String getSwAng() {
        return getAttr("swAng");
    }
}
