package app.docx.model.fill;

import app.format.ooxml.XmlNode;

/**
 * A gradient stop (gs): its position (pos, thousandths of a percent) and colour child.
 */
public class GsNode extends XmlNode {
    public GsNode() {
        super("gs");
        name = "gs";
    }

    /**
     * Raw string: 100000 is the end of the gradient, 100%.
     */
    public String getPos() {
        return getAttr("pos");
    }
}
