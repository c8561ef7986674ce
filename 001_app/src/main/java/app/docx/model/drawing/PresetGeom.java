package app.docx.model.drawing;

import app.docx.model.NodeCast;
import app.format.ooxml.XmlNode;
import app.format.ooxml.geometry.AdjustValueList;

/**
 * A preset geometry (prstGeom): its preset name and adjust values.
 */
public class PresetGeom extends XmlNode {
    public PresetGeom() {
        super("prstGeom");
        name = "prstGeom";
    }

    public String getPrst() {
        // The raw preset name, such as "rect", or null when unset.
        return getAttr("prst");
    }

    public AdjustValueList getAvLst() {
        // Null when the geometry has no direct avLst child.
        return NodeCast.as(NodeCast.first(this, "avLst"), AdjustValueList.class);
    }
}
