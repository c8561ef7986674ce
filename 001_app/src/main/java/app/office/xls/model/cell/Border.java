package app.office.xls.model.cell;

import java.util.Objects;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.office.xls.model.style.StyleNode;
import app.office.reader.workbook.StyleRecords;

import app.workbook.style.CharFormat;

/**
 * The borders of a cell format: per side a line style (the BIFF and SpreadsheetML style number,
 * 0 none) and a colour; the diagonal's style, its palette colour and which diagonals show
 * (diagonalMode 1 up, 2 down, 3 both). Equal borders are kept once by the workbook.
 */
public class Border {

    public int leftStyle;
    public int rightStyle;
    public int topStyle;
    public int bottomStyle;
    public int diagonalStyle;
    public int diagonalMode;
    public int indexedColor;
    public CharFormat leftColor = new CharFormat();
    public CharFormat rightColor = new CharFormat();
    public CharFormat topColor = new CharFormat();
    public CharFormat bottomColor = new CharFormat();

    /**
     * equals and hashCode cover the same fields, which keeping equal borders once depends on. A
     * new field must join both.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Border)) {
            return false;
        }
        Border other = (Border) o;
        return leftStyle == other.leftStyle && rightStyle == other.rightStyle && topStyle == other.topStyle
                && bottomStyle == other.bottomStyle && diagonalStyle == other.diagonalStyle
                && diagonalMode == other.diagonalMode && indexedColor == other.indexedColor
                && leftColor.equals(other.leftColor) && rightColor.equals(other.rightColor)
                && topColor.equals(other.topColor) && bottomColor.equals(other.bottomColor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(leftStyle, rightStyle, topStyle, bottomStyle, diagonalStyle, diagonalMode, indexedColor,
                leftColor, rightColor, topColor, bottomColor);
    }

    private StyleNode toNode() {
        StyleNode border = new StyleNode("border");
        // diagonalMode is a two-bit set: 3 writes both diagonalUp and diagonalDown.
        if (diagonalMode == 1 || diagonalMode == 3) {
            border.set("diagonalUp", "1");
        }
        if (diagonalMode == 2 || diagonalMode == 3) {
            border.set("diagonalDown", "1");
        }
        addSide(border, "left", leftStyle, leftColor);
        addSide(border, "right", rightStyle, rightColor);
        addSide(border, "top", topStyle, topColor);
        addSide(border, "bottom", bottomStyle, bottomColor);
        // The diagonal's colour comes from the palette index indexedColor; the four sides carry
        // their own CharFormat.
        addSide(border, "diagonal", diagonalStyle, CharFormat.indexed(indexedColor));
        return border;
    }

    private static void addSide(StyleNode border, String name, int style, CharFormat color) {
        // A side element is always written, even without a line, so a border always has five
        // children in the order left, right, top, bottom, diagonal.
        StyleNode side = border.add(name);
        // Style 0, a negative style, or one past the name table writes neither style nor colour.
        if (style > 0 && style < StyleRecords.STYLE_NAMES.length) {
            side.set("style", StyleRecords.STYLE_NAMES[style]);
            side.addColor("color", color);
        }
    }

    /** Writes the borders as a SpreadsheetML border element (a side without a line stays empty). */
    public void toSax(TransformerHandler handler) throws SAXException {
        toNode().toSax(handler);
    }

    public void toXml(Document document, Element parent) {
        toNode().toXml(document, parent);
    }
}
