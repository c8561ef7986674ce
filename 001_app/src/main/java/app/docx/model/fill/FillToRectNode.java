package app.docx.model.fill;

import app.format.ooxml.XmlNode;

/**
 * A path gradient's focus rectangle (fillToRect): l, t, r, b in thousandths of a percent.
 */
public class FillToRectNode extends XmlNode {
    public FillToRectNode() {
        super("fillToRect");
        name = "fillToRect";
    }

    /**
     * Raw strings, each measured from its own edge: 50000 is half the box.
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
