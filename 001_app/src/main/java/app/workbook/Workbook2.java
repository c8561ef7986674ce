package app.workbook;

import java.util.HashMap;
import java.util.LinkedHashMap;

import app.office.xls.model.cell.Border;
import app.office.xls.model.cell.Fill;

/**
 * Workbook-wide state of a binary workbook being read: its BIFF version, the palette, the family
 * of the first font seen per charset, and the borders and fills its cell formats use, each kept
 * once under an index in the order first met.
 */
public class Workbook2 extends app.office.xls.model.WorkbookInfo {

    /** The built-in palette, "FFRRGGBB" per index 0..63. */
    public static final String[] DEFAULT_PALETTE = {
            "FF000000", "FFFFFFFF", "FFFF0000", "FF00FF00", "FF0000FF", "FFFFFF00", "FFFF00FF", "FF00FFFF",
            "FF000000", "FFFFFFFF", "FFFF0000", "FF00FF00", "FF0000FF", "FFFFFF00", "FFFF00FF", "FF00FFFF",
            "FF800000", "FF008000", "FF000080", "FF808000", "FF800080", "FF008080", "FFC0C0C0", "FF808080",
            "FF9999FF", "FF993366", "FFFFFFCC", "FFCCFFFF", "FF660066", "FFFF8080", "FF0066CC", "FFCCCCFF",
            "FF000080", "FFFF00FF", "FFFFFF00", "FF00FFFF", "FF800080", "FF800000", "FF008080", "FF0000FF",
            "FF00CCFF", "FFCCFFFF", "FFCCFFCC", "FFFFFF99", "FF99CCFF", "FFFF99CC", "FFCC99FF", "FFFFCC99",
            "FF3366FF", "FF33CCCC", "FF99CC00", "FFFFCC00", "FFFF9900", "FFFF6600", "FF666699", "FF969696",
            "FF003366", "FF339966", "FF003300", "FF333300", "FF993300", "FF993366", "FF333399", "FF333333"};

    /** The BOF version of the workbook stream (0x0600 and above: BIFF8). */
    public int biffVersion;

    /** The workbook's FONT records in order; BIFF font numbers above 4 are one past their place here. */
    public final java.util.Vector<xls.format.style.FontRecord> fonts = new java.util.Vector<>();

    /** The workbook's own palette entries ("RRGGBB") by index; they take precedence. */
    public final HashMap<Integer, String> paletteColors = new HashMap<>();

    public final HashMap<Integer, Integer> charsetFamilies = new HashMap<>();

    /**
     * Insertion-ordered, so iteration follows the indexes; keys match by Border's equals and
     * hashCode.
     */
    public final LinkedHashMap<Border, Integer> borderIndexes = new LinkedHashMap<>();

    public final LinkedHashMap<Fill, Integer> fillIndexes = new LinkedHashMap<>();

    /** The index of an equal border already kept, else of this one, now kept. */
    public int addBorder(Border border) {
        // The index is the size before the insert: the first border gets 0, a distinct second one
        // 1, and an equal one the index already kept.
        Integer index = borderIndexes.get(border);
        if (index == null) {
            index = borderIndexes.size();
            borderIndexes.put(border, index);
        }
        return index;
    }

    /**
     * The same scheme as addBorder, for fills.
     */
    public int addFill(Fill fill) {
        Integer index = fillIndexes.get(fill);
        if (index == null) {
            index = fillIndexes.size();
            fillIndexes.put(fill, index);
        }
        return index;
    }

    /** A colour an XF extension gives the font at a place in fonts (its text colour), by that place. */
    public final HashMap<Integer, app.workbook.style.CharFormat> fontFormats = new HashMap<>();

    /** How many differential formats (DXF records) the workbook holds. */
    public int dxfCount;

    /** The code page 8-bit strings are stored in (CODEPAGE record; 1252 when there is none). */
    public int codepage = 1252;

    private breaking.DocumentContext context;

    /** The BOUNDSHEET entries: each sheet's name, visibility and the offset of its BOF. */
    public final java.util.Vector<SheetInfo> sheetInfos = new java.util.Vector<>();

    /** A sheet of the workbook as the globals name it. */
    public static class SheetInfo {
        public int index;
        public String name;
        /** "visible", "hidden" or "veryHidden". */
        public String state = "visible";
        /** 0 worksheet, 2 chart, 1 macro sheet, 6 VB module. */
        public int type;
        /** The stream offset of the sheet's BOF record. */
        public int position;
    }

    public Workbook2() {
    }

    /**
     * Uses the given code page in place of the 1252 default.
     */
    public Workbook2(short codepage) {
        this.codepage = codepage;
    }

    /**
     * The context is set first, then every list and map reset, so the workbook can be read again.
     */
    public void init(breaking.DocumentContext context) {
        setContext(context);
        reset();
    }

    public void setContext(breaking.DocumentContext context) {
        this.context = context;
    }

    public breaking.DocumentContext getContext() {
        return context;
    }

    /** Forgets what a previous load read, before the workbook is read again. */
    public void reset() {
        // biffVersion, codepage, dxfCount and fontFormats are left as they are.
        fonts.clear();
        paletteColors.clear();
        charsetFamilies.clear();
        borderIndexes.clear();
        fillIndexes.clear();
        sheetInfos.clear();
    }

    /** The sheet whose BOF is at the offset; null when the globals name none there. */
    public SheetInfo findSheetInfo(int position) {
        // The first entry with that BOF offset wins.
        for (SheetInfo info : sheetInfos) {
            if (info.position == position) {
                return info;
            }
        }
        return null;
    }

    /** A sheet the globals do not name, kept under the next index with a name of its own. */
    public SheetInfo createSheetInfo(int position) {
        SheetInfo info = new SheetInfo();
        // The index follows the entries so far: a sheet created after three named ones is index 3
        // and named Sheet4.
        info.index = sheetInfos.size();
        info.name = "Sheet" + (info.index + 1);
        info.position = position;
        sheetInfos.add(info);
        return info;
    }
}
