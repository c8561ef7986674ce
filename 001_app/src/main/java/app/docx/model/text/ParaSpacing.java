package app.docx.model.text;

import app.format.ooxml.XmlNode;

/**
 * Paragraph spacing (lnSpc, spcBef, spcAft): a percentage (spcPct val) or points (spcPts val, hundredths).
 */
public class ParaSpacing extends XmlNode {
    public ParaSpacing() {
        super("spcBef");
        name = "spcBef";
    }

    /**
     * spcPct val 150000 is 150%; spcPts val 1200 is 12 points.
     */
    public String getSpcPct() {
        XmlNode pct = getChild("spcPct");
        return pct != null ? pct.getAttr("val") : null;
    }

    public String getSpcPts() {
        XmlNode pts = getChild("spcPts");
        return pts != null ? pts.getAttr("val") : null;
    }
}
