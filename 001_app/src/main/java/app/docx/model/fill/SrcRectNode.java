package app.docx.model.fill;

import app.format.ooxml.XmlNode;

/**
 * A picture rectangle (srcRect, fillRect): l, t, r, b in thousandths of a percent.
 */
public class SrcRectNode extends XmlNode {
    public SrcRectNode() {
        super("srcRect");
        name = "srcRect";
    }

    /**
     * Raw strings: l=25000 is a quarter of the width, measured in from the left.
     */
    public String getL() {
        return getAttr("l");
    }

    public String getT() {
        return getAttr("t");
    }

    public String getR() {
        return getAttr("r");
    }

    public String getB() {
        return getAttr("b");
    }
}
