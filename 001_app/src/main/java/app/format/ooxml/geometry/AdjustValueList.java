package app.format.ooxml.geometry;

import app.format.ooxml.XmlNode;

/**
 * A geometry's adjust values (avLst): one gd (name, fmla) child each.
 */
public class AdjustValueList extends XmlNode {
    public AdjustValueList() {
        // Every gd has the tag "gd", so children keeps only the last; use getChildrenNamed("gd")
        // to get them all.
        super("avLst");
    }
}
