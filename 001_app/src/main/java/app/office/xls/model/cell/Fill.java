package app.office.xls.model.cell;

import java.util.Objects;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.office.xls.model.style.StyleNode;

import app.workbook.style.CharFormat;

/**
 * The fill of a cell format: the pattern (the BIFF fill pattern number, 0 none, 1 solid) and its
 * foreground and background palette colours. Equal fills are kept once by the workbook.
 */
public class Fill {

    public int pattern;
    public CharFormat fgColor;
    public CharFormat bgColor;

    public Fill(int pattern, int foreground, int background) {
        this.pattern = pattern;
        // Both colours are kept as palette indexes.
        this.fgColor = CharFormat.indexed(foreground);
        this.bgColor = CharFormat.indexed(background);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Fill)) {
            return false;
        }
        Fill other = (Fill) o;
        return pattern == other.pattern && fgColor.equals(other.fgColor) && bgColor.equals(other.bgColor);
    }

    /**
     * Uses the same fields as equals, so equal fills hash alike and are kept once.
     */
    @Override
    public int hashCode() {
        return Objects.hash(pattern, fgColor, bgColor);
    }

    /** The SpreadsheetML pattern names by BIFF fill pattern number. */
    public static final String[] PATTERN_NAMES = {"none", "solid", "mediumGray", "darkGray", "lightGray",
            "darkHorizontal", "darkVertical", "darkDown", "darkUp", "darkGrid", "darkTrellis", "lightHorizontal",
            "lightVertical", "lightDown", "lightUp", "lightGrid", "lightTrellis", "gray125", "gray0625"};

    /** The pattern number of a pattern name (case ignored); 0 (none) for a name not known. */
    public static int parseType(String name) {
        // A null name skips the loop and gives 0.
        for (int i = 0; name != null && i < PATTERN_NAMES.length; i++) {
            if (PATTERN_NAMES[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return 0;
    }

    /** The pattern's name; "none" for a number out of the table. */
    public String getPattern() {
        // A negative or too-large number writes "none" instead of failing on the array.
        return pattern >= 0 && pattern < PATTERN_NAMES.length ? PATTERN_NAMES[pattern] : "none";
    }

    private StyleNode toNode() {
        StyleNode fill = new StyleNode("fill");
        StyleNode patternFill = fill.add("patternFill").set("patternType", getPattern());
        // Pattern 0 writes a bare patternFill without colours.
        if (pattern > 0) {
            patternFill.addColor("fgColor", fgColor);
            patternFill.addColor("bgColor", bgColor);
        }
        return fill;
    }

    /** Writes the fill as a SpreadsheetML fill element. */
    public void toSax(TransformerHandler handler) throws SAXException {
        toNode().toSax(handler);
    }

    public void toXml(Document document, Element parent) {
        toNode().toXml(document, parent);
    }
}
