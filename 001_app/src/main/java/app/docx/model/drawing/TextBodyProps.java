package app.docx.model.drawing;

import app.format.ooxml.XmlNode;

/**
 * Text body properties (bodyPr): anchoring, insets, rotation, columns, wrapping, autofit scale.
 */
public class TextBodyProps extends XmlNode {
    public TextBodyProps() {
        super("bodyPr");
        name = "bodyPr";
    }

    /**
     * Every getter here returns the raw attribute string, unparsed; units and defaults are left to
     * the caller.
     */
    public String getAnchor() {
        return getAttr("anchor");
    }

    public String getAnchorCtr() {
        return getAttr("anchorCtr");
    }

    public String getBIns() {
        return getAttr("bIns");
    }

    public String getTIns() {
        return getAttr("tIns");
    }

    public String getLIns() {
        return getAttr("lIns");
    }

    public String getRIns() {
        return getAttr("rIns");
    }

    public String getRot() {
        return getAttr("rot");
    }

    public String getNumCol() {
        return getAttr("numCol");
    }

    public String getSpcCol() {
        return getAttr("spcCol");
    }

    public String getWrap() {
        return getAttr("wrap");
    }

    /**
     * Both autofit values sit on the normAutofit child, so both are null when the body has no
     * normAutofit.
     */
    private String autofit(String key) {
        XmlNode fit = getChild("normAutofit");
        return fit != null ? fit.getAttr(key) : null;
    }

    public String getFontScale() {
        return autofit("fontScale");
    }

    public String getLnSpcReduction() {
        return autofit("lnSpcReduction");
    }
}
