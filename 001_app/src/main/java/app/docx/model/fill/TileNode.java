package app.docx.model.fill;

import app.format.ooxml.XmlNode;

/**
 * A picture tile (tile): offset (tx, ty), scale (sx, sy), flip and alignment.
 */
public class TileNode extends XmlNode {
    public TileNode() {
        super("tile");
        name = "tile";
    }

    /**
     * Raw strings: tx and ty are offsets, and sx and sy are scales (100000 is 100%).
     */
    public String getTx() {
        return getAttr("tx");
    }

    public String getTy() {
        return getAttr("ty");
    }

    public String getSx() {
        return getAttr("sx");
    }

    public String getSy() {
        return getAttr("sy");
    }

    public String getFlip() {
        return getAttr("flip");
    }

    /**
     * Read from the attribute algn.
     */
    public String getAlign() {
        return getAttr("algn");
    }
}
