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
public class CellStyles implements app.sheet.modify.CellStyleInfo {

    /** A cell style the renderer draws with. */
    public static class Style {
        public FontStyle font = null;
        public FillStyle fill = null;
        public BorderStyle border = null;
        public int horizontalAlign = 0;
        public int verticalAlign = 0;
        public boolean wrap = false;
        /** The number format's code a number is shown in (xlsx); null is General. */
        public String formatCode = null;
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

        /** The BIFF font this font was read from (xls); an edited copy keeps it as its template. */
        public xls.format.style.FontRecord source = null;

        public String describe() {
            return name + " " + sizeText + (bold ? " bold" : "") + (italic ? " italic" : "")
                    + (underline ? " underline" : "") + (strike ? " strike" : "") + " #" + Integer.toHexString(color);
        }

        FontStyle copy() {
            FontStyle copy = new FontStyle();
            copy.name = name;
            copy.family = family;
            copy.scheme = scheme;
            copy.size = size;
            copy.sizeText = sizeText;
            copy.color = color;
            copy.bold = bold;
            copy.italic = italic;
            copy.strike = strike;
            copy.underline = underline;
            copy.source = source;
            return copy;
        }
    }

    /** A text style that gives a span for a style index. */
    public interface IFontStyle {
        Object createSpan(int styleId);
    }

    public static class FillStyle {
        public String patternType = "none";
        public int color = Color.TRANSPARENT;

        boolean sameAs(FillStyle other) {
            return other != null && patternType.equalsIgnoreCase(other.patternType)
                    && (patternType.equalsIgnoreCase("none") || color == other.color);
        }
    }

    public enum BorderSide {
        left, right, top, bottom, diagonal
    }

    /** A border side: its line style (the SpreadsheetML style number, 0 none) and colour. */
    public static class BorderSideStyle {
        public int style = 0;
        public int color = 0;

        /** The style's SpreadsheetML name ("thin", ...); "none" for a style out of the table. */
        public String getStyle() {
            return style > 0 && style < app.office.reader.workbook.StyleRecords.STYLE_NAMES.length
                    ? app.office.reader.workbook.StyleRecords.STYLE_NAMES[style] : "none";
        }

        /** The style number of a SpreadsheetML style name (case ignored); 0 for none or an unknown name. */
        public int parseStyle(String name) {
            String[] names = app.office.reader.workbook.StyleRecords.STYLE_NAMES;
            for (int i = 0; name != null && i < names.length; i++) {
                if (names[i].equalsIgnoreCase(name)) {
                    return i;
                }
            }
            return 0;
        }

        boolean sameAs(BorderSideStyle other) {
            return other != null && style == other.style && (style == 0 || color == other.color);
        }
    }

    public static class BorderStyle {
        public BorderSideStyle left = new BorderSideStyle();
        public BorderSideStyle right = new BorderSideStyle();
        public BorderSideStyle top = new BorderSideStyle();
        public BorderSideStyle bottom = new BorderSideStyle();
        public BorderSideStyle diagonal = new BorderSideStyle();
        /** "1" when the diagonal from bottom left to top right shows, else null. */
        public String diagonalUp = null;
        /** "1" when the diagonal from top left to bottom right shows, else null. */
        public String diagonalDown = null;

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
            int number = target.parseStyle(style);
            if (number == target.style && color == target.color) {
                return false;
            }
            target.style = number;
            target.color = color;
            return true;
        }

        public String describe() {
            return "left:" + left.getStyle() + " right:" + right.getStyle() + " top:" + top.getStyle()
                    + " bottom:" + bottom.getStyle() + " diagonal:" + diagonal.getStyle();
        }

        BorderStyle copy() {
            BorderStyle copy = new BorderStyle();
            BorderSideStyle[] from = {left, right, top, bottom, diagonal};
            BorderSideStyle[] to = {copy.left, copy.right, copy.top, copy.bottom, copy.diagonal};
            for (int i = 0; i < from.length; i++) {
                if (from[i] != null) {
                    to[i].style = from[i].style;
                    to[i].color = from[i].color;
                }
            }
            copy.diagonalUp = diagonalUp;
            copy.diagonalDown = diagonalDown;
            return copy;
        }

        boolean sameAs(BorderStyle other) {
            return other != null && left.sameAs(other.left) && right.sameAs(other.right) && top.sameAs(other.top)
                    && bottom.sameAs(other.bottom) && diagonal.sameAs(other.diagonal)
                    && java.util.Objects.equals(diagonalUp, other.diagonalUp)
                    && java.util.Objects.equals(diagonalDown, other.diagonalDown);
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

        /** The parts the indexes name, as the renderer draws them (xls). */
        public FontStyle font = null;
        public FillStyle fill = null;
        public BorderStyle border = null;
        public AlignmentStyle alignment = null;
        /** The number format's code (its own record's, or the built-in one of numFmtId). */
        public String formatCode = null;
        /** The BIFF cell format this one was read from (xls); a format made by an edit copies it. */
        public xls.format.style.XfRecord xfRecord = null;

        CellXfStyle copy() {
            CellXfStyle copy = new CellXfStyle();
            copy.numFmtId = numFmtId;
            copy.fontId = fontId;
            copy.fillId = fillId;
            copy.borderId = borderId;
            copy.xfId = xfId;
            copy.attributes = attributes;
            copy.font = font;
            copy.fill = fill;
            copy.border = border;
            copy.alignment = alignment;
            copy.formatCode = formatCode;
            copy.xfRecord = xfRecord;
            return copy;
        }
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

    /** Told of the style entries an edit adds to an xlsx style sheet (its fonts, fills, borders, cell formats). */
    public interface StyleEntryListener {
        void addFont(FontStyle style);

        void addCellXf(CellXfStyle xfStyle);

        void addFill(FillStyle fillStyle);

        void addBorder(BorderStyle borderStyle);
    }

    protected final SparseArray<StyleEntry> entries = new SparseArray<>();
    protected FontStyle defaultFont = new FontStyle();
    /** The workbook palette as "#RRGGBB" by colour index (xls). */
    public java.util.ArrayList<String> indexedColors = null;

    public Style getStyle(int index) {
        return getEntry(index);
    }

    /** The entry of a style index; a cell format read from the style sheet becomes one when first asked for. */
    public StyleEntry getEntry(int index) {
        StyleEntry entry = entries.get(index);
        if (entry == null && index >= 0 && index < cellXfs.size()) {
            CellXfStyle xf = cellXfs.get(index);
            entry = new StyleEntry();
            entry.font = xf.font != null ? xf.font : defaultFont;
            entry.fill = xf.fill;
            entry.border = xf.border;
            entry.formatCode = xf.formatCode;
            if (xf.alignment != null) {
                entry.horizontalAlign = xf.alignment.horizontal;
                entry.verticalAlign = xf.alignment.vertical;
                entry.wrap = xf.alignment.wrap;
            }
            entries.put(index, entry);
        }
        return entry;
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

    /** The context of the workbook the styles belong to; null for the CSV and HTML tables. */
    protected app.sheet.ExcelReaderContext context = null;
    /** Fonts, fills, borders, style formats and cell formats by their index in the style sheet (xls). */
    protected final java.util.ArrayList<FontStyle> fonts = new java.util.ArrayList<>();
    protected final java.util.ArrayList<FillStyle> fills = new java.util.ArrayList<>();
    protected final java.util.ArrayList<BorderStyle> borders = new java.util.ArrayList<>();
    protected final java.util.ArrayList<CellXfStyle> styleXfs = new java.util.ArrayList<>();
    protected final java.util.ArrayList<CellXfStyle> cellXfs = new java.util.ArrayList<>();
    /** The style sheet told of the fonts, fills, borders and formats an edit makes. */
    private app.sheet.StyleEntryListener editListener = null;

    public CellStyles() {
    }

    public CellStyles(app.sheet.ExcelReaderContext context) {
        this.context = context;
    }

    /** "#RRGGBB" of a palette index: the workbook's own colour, else the built-in one; null past both. */
    public String numberFormatColor(int index) {
        if (indexedColors != null && index >= 8 && index - 8 < indexedColors.size()) {
            return indexedColors.get(index - 8);
        }
        if (index >= 0 && index < app.workbook.Workbook2.DEFAULT_PALETTE.length) {
            return "#" + app.workbook.Workbook2.DEFAULT_PALETTE[index].substring(2);
        }
        return null;
    }

    /** Makes the style sheet the one told of the entries edits make (its fonts, fills, borders, formats). */
    public void loadStyles(app.sheet.cell.StyleSheet2 styleSheet) {
        editListener = styleSheet;
    }

    /**
     * Applies a font, fill or border edit to the cell format at the request's style index: the
     * changed part and a format using it are added (an equal fill or border already kept is used
     * again) and the style sheet is told; the request then holds the new format's index. False
     * when nothing changed, the index names no format, or the edit is not a style edit.
     */
    public boolean initAndProcess(app.sheet.modify.CellModifyRequest request) throws app.error.SheetException {
        int index = request.getUpdateStyleId();
        if (index < 0 || index >= cellXfs.size()) {
            return false;
        }
        CellXfStyle xf = cellXfs.get(index).copy();
        switch (request.getUpdateType()) {
            case FONT_STYLE: {
                FontStyle font = (xf.font != null ? xf.font : defaultFont).copy();
                if (font.source == null && !fonts.isEmpty()) {
                    font.source = fonts.get(0).source;
                }
                if (!request.updateFontStyle(font)) {
                    return false;
                }
                fonts.add(font);
                xf.font = font;
                xf.fontId = fonts.size() - 1;
                if (editListener != null) {
                    editListener.onCreateFont(font);
                }
                break;
            }
            case FILL_STYLE: {
                FillStyle fill = new FillStyle();
                if (xf.fill != null) {
                    fill.patternType = xf.fill.patternType;
                    fill.color = xf.fill.color;
                }
                if (!request.updateFill(fill)) {
                    return false;
                }
                xf.fillId = -1;
                for (int i = 0; i < fills.size() && xf.fillId < 0; i++) {
                    if (fill.sameAs(fills.get(i))) {
                        xf.fillId = i;
                    }
                }
                if (xf.fillId < 0) {
                    fills.add(fill);
                    xf.fillId = fills.size() - 1;
                    if (editListener != null) {
                        editListener.onCreateFill(fill);
                    }
                }
                xf.fill = fills.get(xf.fillId);
                break;
            }
            case BORDER_STYLE: {
                BorderStyle border = xf.border != null ? xf.border.copy() : new BorderStyle();
                if (!request.updateBorder(border)) {
                    return false;
                }
                xf.borderId = -1;
                for (int i = 0; i < borders.size() && xf.borderId < 0; i++) {
                    if (border.sameAs(borders.get(i))) {
                        xf.borderId = i;
                    }
                }
                if (xf.borderId < 0) {
                    borders.add(border);
                    xf.borderId = borders.size() - 1;
                    if (editListener != null) {
                        editListener.onCreateBorder(border);
                    }
                }
                xf.border = borders.get(xf.borderId);
                break;
            }
            default:
                return false;
        }
        cellXfs.add(xf);
        if (editListener != null) {
            app.office.sheet.edit.XfStyle created = new app.office.sheet.edit.XfStyle();
            created.xf = xf.xfRecord;
            created.fontIndex = xf.fontId;
            created.xfIndex = xf.borderId;
            created.dataIndex = xf.fillId;
            editListener.onCreateXf(created);
            xf.xfRecord = created.xf;
        }
        request.setUpdateStyleId(cellXfs.size() - 1);
        return true;
    }

    @Override
    public boolean apply(app.sheet.modify.CellModifyRequest request) throws app.error.SheetException {
        return initAndProcess(request);
    }

    /** The font at a place in the font list (a rich text run's font); base when the list has none there. */
    public FontStyle getFont(int index, FontStyle base) {
        return index >= 0 && index < fonts.size() ? fonts.get(index) : base;
    }

    /** The text style a cell format gives a style index; null without a format. */
    public IFontStyle getTextStyle(CellFormat format, int styleId) {
        return format != null ? format.getTextStyle(format, styleId) : null;
    }
}
