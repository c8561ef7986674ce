/*
 * Reads a presentation node's settings from its attributes and from its presLayoutVars child.
 * Numeric getters parse attribute strings and return 0 when the attribute is absent or unparsable.
 * Flag getters treat only the value "1" as true, in any case. Direction falls back to "norm"
 * whenever any step of the presLayoutVars, dir, val chain is missing.
 */
package a.f.v.diagram;

import app.format.ooxml.XmlNode;

public class PresNode extends XmlNode {
    /**
     * For example, "0.5" gives 0.5, while a missing value or "abc" gives 0, so a real zero cannot
     * be told apart from an absent value.
     */
    public double getNeighborX() {
        try {
            String x = getAttr("custLinFactNeighborX");
            if (x != null)
                return Double.parseDouble(x);
        } catch (Exception e) {
        }
        return 0;
    }

    public double getNeighborY() {
        try {
            String y = getAttr("custLinFactNeighborY");
            if (y != null)
                return Double.parseDouble(y);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns "norm" if presLayoutVars, its dir child or the val attribute is missing.
     */
    public String getDirection() {

        XmlNode node = getChild("presLayoutVars");
        if (node != null) {
            XmlNode dir = node.getChild("dir");
            if (dir != null) {
                if (dir.getAttr("val") != null)
                    return dir.getAttr("val");
                else
                    return "norm";
            }
        }

        return "norm";
    }

    public void resolveLayoutVars() {

        getChild("presLayoutVars");
    }

    public String getAssocId() {
        return getAttr("presAssocID");
    }

    public String getPresName() {
        return getAttr("presName");
    }

    public String getStyleLabel() {
        return getAttr("presStyleLbl");
    }

    /**
     * For example, "3" gives 3, and a missing or non-numeric value such as "x" gives 0.
     */
    public int getStyleCount() {
        String cnt = getAttr("presStyleCnt");
        if (cnt != null) {
            try {
                return Integer.parseInt(cnt);
            } catch (Exception e) {}
        }
        return 0;
    }

    /**
     * Same parsing as getStyleCount: a missing or bad presStyleIdx reads as index 0.
     */
    public int getStyleIndex() {
        String idx = getAttr("presStyleIdx");
        if (idx != null) {
            try {
                return Integer.parseInt(idx);
            } catch (Exception e) {}
        }
        return 0;
    }

    /**
     * Only "1" counts; values such as "true" or "0" give false.
     */
    public boolean isPlaceholder() {
        if (getAttr("phldr") != null)
            return getAttr("phldr").equalsIgnoreCase("1");

        return false;
    }

    /**
     * Only checks that the attribute exists, so an empty phldrT still returns true.
     */
    public boolean hasPlaceholderText() {
        if (getAttr("phldrT") != null)
            return true;
        else
            return false;
    }

    public boolean isCustomText() {
        if (getAttr("custT") != null)
            return getAttr("custT").equalsIgnoreCase("1");

        return false;
    }

}
