/*
 * Reads table cell settings from the child nodes of this XML node by tag name, with defaults for
 * missing or malformed values. mergeProperties fills in children missing here from another node,
 * so settings already present win. The getters return the raw child nodes, cast the ln* edge
 * children to Border, or read a val attribute for grid span, vertical alignment and vertical
 * merge.
 */
package layout.table.cell;

import app.doc.loader.Defaults;
import app.format.ooxml.XmlNode;
import a.f.v.k.Border;

import java.util.Map;

/**
 * The table cell properties class that describes all the properties associated with the cell in the table row.
 */
public class CellProperties extends XmlNode {
    public CellProperties() {
        typeId = Defaults.CELL_PROPERTIES;
    }

    /**
     * Keys already present keep their node; each missing key gets the very node object from
     * target, not a copy, so both parents share it afterwards.
     */
    public void mergeProperties(XmlNode target) {
        if (target.children.isEmpty()) {
            return;
        }
        for (Map.Entry<String, XmlNode> entry : target.children.entrySet()) {
            if (!children.containsKey(entry.getKey())) {
                children.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public XmlNode getCnfStyle() {
        return findChild("cnfStyle");
    }

    /**
     * Defaults to 1 when the child or its val is missing or val is not an integer: "2" gives 2,
     * and "x" gives 1 after the stack trace.
     */
    public int getGridSpan() {
        XmlNode gridSpan = findChild("gridSpan");
        if (gridSpan != null) {
            String valueStr = gridSpan.getAttribute("val");
            if (valueStr != null) {
                try {
                    return Integer.parseInt(valueStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 1;
    }

    /**
     * The first fill child found wins, in the order shown, so a node that holds both noFill and
     * solidFill reports noFill; with none of the six present the result is null.
     */
    public XmlNode getFill() {
        XmlNode noFill = findChild("noFill");
        if (noFill != null) {
            return noFill;
        }
        XmlNode solidFill = findChild("solidFill");
        if (solidFill != null) {
            return solidFill;
        }
        XmlNode gradFill = findChild("gradFill");
        if (gradFill != null) {
            return gradFill;
        }
        XmlNode blipFill = findChild("blipFill");
        if (blipFill != null) {
            return blipFill;
        }
        XmlNode pattFill = findChild("pattFill");
        if (pattFill != null) {
            return pattFill;
        }
        return findChild("grpFill");
    }

    /**
     * Each border getter casts the child found under its tag to Border: a missing child gives
     * null, and a child of another type throws ClassCastException.
     */
    public Border getBottomBorder() {
        XmlNode child = findChild("lnB");
        if (child != null) {
            return (Border) child;
        }
        return null;
    }

    public Border getDiagonalDownBorder() {
        XmlNode child = findChild("lnBlToTr");
        if (child != null) {
            return (Border) child;
        }
        return null;
    }

    public Border getLeftBorder() {
        XmlNode child = findChild("lnL");
        if (child != null) {
            return (Border) child;
        }
        return null;
    }

    public Border getRightBorder() {
        XmlNode child = findChild("lnR");
        if (child != null) {
            return (Border) child;
        }
        return null;
    }

    public Border getTopBorder() {
        XmlNode child = findChild("lnT");
        if (child != null) {
            return (Border) child;
        }
        return null;
    }

    public Border getDiagonalUpBorder() {
        XmlNode child = findChild("lnTlToBr");
        if (child != null) {
            return (Border) child;
        }
        return null;
    }

    public XmlNode getShading() {
        return findChild("shd");
    }

    public XmlNode getTcBorders() {
        return findChild("tcBorders");
    }

    public XmlNode getTcWidth() {
        return findChild("tcW");
    }

    /**
     * Null when vAlign is missing or has no val.
     */
    public String getVerticalAlign() {
        XmlNode child = findChild("vAlign");
        if (child != null) {
            return child.getAttribute("val");
        }
        return null;
    }

    /**
     * True only for a val of restart in any letter case; a vMerge without val, or with any other
     * value, gives false.
     */
    public boolean isVerticalMergeRestart() {
        XmlNode child = findChild("vMerge");
        if (child != null) {
            String attr = child.getAttribute("val");
            if (attr != null && attr.equalsIgnoreCase("restart")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Three states: null without vMerge, false when val is restart in any case, and true for any
     * other or missing val. Example: a bare vMerge gives true, and val "Restart" gives false.
     */
    public Boolean getVMergeRestartFlag() {
        XmlNode child = findChild("vMerge");
        if (child != null) {
            String attr = child.getAttribute("val");
            if (attr != null && attr.equalsIgnoreCase("restart")) {
                return false;
            }
            return true;
        }
        return null;
    }
}
