package app.docx.model.fill;

import app.format.ooxml.XmlNode;

/**
 * A linear gradient direction (lin): its angle (ang, 60000ths of a degree).
 */
public class LinNode extends XmlNode {
    public LinNode() {
        super("lin");
        name = "lin";
    }

    /**
     * Raw string: 5400000 is 90 degrees (5400000 / 60000).
     */
    public String getAng() {
        return getAttr("ang");
    }
}
