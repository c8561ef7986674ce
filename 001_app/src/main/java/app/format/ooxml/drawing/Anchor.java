package app.format.ooxml.drawing;

import app.format.ooxml.XmlNode;

/**
 * A DrawingML transform (a:xfrm): offset (a:off x/y), extent (a:ext cx/cy), for groups the child
 * offset and extent (a:chOff, a:chExt), rotation (rot, 60000ths of a degree) and flips. Values
 * are EMU, kept as the text of the XML; setters write whole EMU.
 */
public class Anchor extends XmlNode {
    public Anchor() {
        // The tag carries no prefix; prefix stays null until someone sets it.
        super("xfrm");
    }

    private String attr(String child, String key) {
        XmlNode node = getChild(child);
        return node != null ? node.getAttr(key) : null;
    }

    private void put(String child, String key, double value) {
        XmlNode node = getChild(child);
        if (node == null) {
            node = new XmlNode(child);
            // A new off or ext child takes the transform's prefix so that both are written with
            // the same prefix.
            node.prefix = prefix;
            addChild(node);
        }
        // This writes a whole EMU through Math.round: 914400.4 gives "914400", 1.5 gives "2" and
        // -1.5 gives "-1".
        node.setAttr(key, String.valueOf(Math.round(value)));
    }

    private boolean flag(String key) {
        String v = getAttr(key);
        // Only "1" or "true" (any case) count. An absent flag, "0" or any other text reads false.
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    public String getX() {
        return attr("off", "x");
    }

    public String getY() {
        return attr("off", "y");
    }

    public String getCx() {
        return attr("ext", "cx");
    }

    public String getCy() {
        return attr("ext", "cy");
    }

    public String getWidth() {
        return getCx();
    }

    public String getHeight() {
        return getCy();
    }

    public String getChOffX() {
        return attr("chOff", "x");
    }

    public String getChOffY() {
        return attr("chOff", "y");
    }

    public String getChExtCx() {
        return attr("chExt", "cx");
    }

    public String getChExtCy() {
        return attr("chExt", "cy");
    }

    public String getRot() {
        return getAttr("rot");
    }

    public boolean isFlipH() {
        return flag("flipH");
    }

    public boolean isFlipV() {
        return flag("flipV");
    }

    /** A transform at (x, y) of the given size (EMU), flipped as asked. */
    public static Anchor createTransform(double x, double y, double width, double height, boolean flipH,
                                         boolean flipV) {
        Anchor xfrm = new Anchor();
        // A false flip writes nothing, and an absent flag reads false.
        if (flipH) {
            xfrm.setAttr("flipH", "1");
        }
        if (flipV) {
            xfrm.setAttr("flipV", "1");
        }
        // off is made before ext, so they come out in the a:off, a:ext order the schema requires.
        xfrm.setX(x);
        xfrm.setY(y);
        xfrm.setWidth(width);
        xfrm.setHeight(height);
        return xfrm;
    }

    public void setX(double emu) {
        put("off", "x", emu);
    }

    public void setY(double emu) {
        put("off", "y", emu);
    }

    public void setWidth(double emu) {
        put("ext", "cx", emu);
    }

    public void setHeight(double emu) {
        put("ext", "cy", emu);
    }
}
