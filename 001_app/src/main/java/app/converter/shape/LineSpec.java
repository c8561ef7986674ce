package app.converter.shape;

import app.format.ooxml.XmlNode;

/**
 * A table style part's text style (tcTxStyle): bold (b), italic (i), font and colour.
 */
public class LineSpec extends XmlNode {
    public LineSpec() {
        super("tcTxStyle");
        name = "tcTxStyle";
    }

    /**
     * These return the raw b and i strings, unparsed, unlike the boolean flags in CellProps.
     */
    public String getB() {
        return getAttr("b");
    }

    public String getI() {
        return getAttr("i");
    }
}
