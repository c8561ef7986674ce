package app.docx.model.geometry;

import app.format.ooxml.XmlNode;

/**
 * A shape geometry in DrawingML form (custGeom, or a preset's definition): adjust values (avLst),
 * guides (gdLst), the text rectangle (rect) and the paths (pathLst).
 */
public class GeometryBase extends XmlNode {
    /**
     * Built as custGeom; PresetGeometry.get reuses this class and sets name to the preset's name.
     */
    public GeometryBase() {
        super("custGeom");
        name = "custGeom";
    }

    /**
     * Children are looked up by tag; PathBuilder.build treats a missing list as empty.
     */
    public XmlNode getAvLst() {
        return getChild("avLst");
    }

    public XmlNode getGdLst() {
        return getChild("gdLst");
    }

    public XmlNode getRect() {
        return getChild("rect");
    }

    public XmlNode getPathLst() {
        return getChild("pathLst");
    }
}
