package app.sheet;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.util.SparseArray;

/**
 * A sheet's cell styles as the renderer and the style editor see them: fonts, fills, borders and
 * cell formats kept under their style index.
 */
public class CellStyles {

    /** A cell style the renderer draws with. */
    public static class Style {
        public FontStyle font = null;
        public FillStyle fill = null;
        public BorderStyle border = null;
        public int horizontalAlign = 0;
        public int verticalAlign = 0;
        public boolean wrap = false;
    }

    /** A font; size in points, sizeText as the style sheet writes it. */
    public static class FontStyle {
        public String name = "Calibri";
        public String family = null;
        public String scheme = null;
        public float size = 11.0f;
        public String sizeText = "11";
        public int color = Color.BLACK;
        public boolean bold = false;
        public boolean italic = false;
        public boolean strike = false;
        public boolean underline = false;

        public TextAppearanceSpan getAppearanceSpan() {
            int typeface = (bold ? android.graphics.Typeface.BOLD : 0) | (italic ? android.graphics.Typeface.ITALIC : 0);
            return new TextAppearanceSpan(name, typeface, Math.round(size * 4 / 3), android.content.res.ColorStateList.valueOf(color), null);
        }

        public UnderlineSpan getUnderlineSpan() {
            return underline ? new UnderlineSpan() : null;
        }

        public StrikethroughSpan getStrikethroughSpan() {
            return strike ? new StrikethroughSpan() : null;
        }
    }

    /** A text style that gives a span for a style index. */
    public interface IFontStyle {
        Object createSpan(int styleId);
    }

    public static class FillStyle {
        public String patternType = "none";
        public int color = Color.TRANSPARENT;
    }

    public enum BorderSide {
        left, right, top, bottom, diagonal
    }

    public static class BorderSideStyle {
        public String style = null;
        public int color = 0;

        public String getStyle() {
            return style;
        }
    }

    public static class BorderStyle {
        public BorderSideStyle left = new BorderSideStyle();
        public BorderSideStyle right = new BorderSideStyle();
        public BorderSideStyle top = new BorderSideStyle();
        public BorderSideStyle bottom = new BorderSideStyle();
        public BorderSideStyle diagonal = new BorderSideStyle();
        public boolean diagonalUp = false;
        public boolean diagonalDown = false;

        /** Sets a side's style and colour; true when either changed. A null style leaves the side. */
        public boolean updateSide(BorderSide side, String style, int color) {
            if (style == null) {
                return false;
            }
            BorderSideStyle target;
            switch (side) {
                case left: target = left; break;
                case right: target = right; break;
                case top: target = top; break;
                case bottom: target = bottom; break;
                default: target = diagonal; break;
            }
            if (style.equals(target.style) && color == target.color) {
                return false;
            }
            target.style = style;
            target.color = color;
            return true;
        }
    }

    /** A cellXfs entry: the indexes of its parts and the attributes read with it. */
    public static class CellXfStyle {
        public int numFmtId = 0;
        public int fontId = 0;
        public int fillId = 0;
        public int borderId = 0;
        public int xfId = 0;
        public app.office.xls.sax.SaxAttributes attributes = null;
    }

    /** A cell format: its font and the text style of a style index. */
    public static class CellFormat extends Style {
        public IFontStyle textStyle = null;

        public FontStyle getFont() {
            return font;
        }

        public IFontStyle getTextStyle(CellFormat format, int styleId) {
            return textStyle;
        }
    }

    /** A style entry as the font editor reads it. */
    public static class StyleEntry extends Style {
        public FontStyle getFont() {
            return font;
        }
    }

    /** Told of the style entries a style sheet holds. */
    public interface StyleEntryListener {
    }

    protected final SparseArray<StyleEntry> entries = new SparseArray<>();
    protected FontStyle defaultFont = new FontStyle();
    public int[] indexedColors = null;

    public Style getStyle(int index) {
        return entries.get(index);
    }

    public StyleEntry getEntry(int index) {
        return entries.get(index);
    }

    public void putEntry(int index, StyleEntry entry) {
        entries.put(index, entry);
    }

    public FontStyle getDefaultFont() {
        return defaultFont;
    }

    /** The style a cell with the style index is shown in: the index itself when the table holds it, else the default 0. */
    public int formatValue(int styleId) {
        return entries.get(styleId) != null ? styleId : 0;
    }

    public int numberFormatColor() {
        return Color.BLACK;
    }
}
