package app.docx.model.drawing;

import app.format.ooxml.XmlNode;

/**
 * A style reference (lnRef, fillRef, effectRef, fontRef): the theme style index (idx) and a colour child.
 */
public class StyleReference extends XmlNode {
    public StyleReference() {
        super("lnRef");
        name = "lnRef";
    }

    /** idx, 0 when it is missing or not a number */
    public int getIndex() {
        // parseInt throws NumberFormatException for null as well as for a non-number, so this one
        // catch covers both cases.
        try {
            return Integer.parseInt(getAttr("idx"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** the colour the reference gives the style (its first child) */
    public XmlNode getColorNode() {
        // The colour is taken by position, whatever its tag; null when the reference has no
        // children.
        return childList.isEmpty() ? null : childList.get(0);
    }
}
