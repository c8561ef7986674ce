package app.sheet;

import android.os.Bundle;

import java.util.ArrayList;

import app.error.ErrorCode;
import app.error.SheetException;
import app.sheet.ref.ColumnDef;
import app.sheet.ref.HyperlinkDef;
import app.sheet.ref.rel.SheetRelationships;
import app.util.XmlUtil;
import app.vtd.FormatException;
import app.vtd.LabelException;
import app.vtd.PathSelector;
import app.vtd.ValueException;
import app.vtd.VtdNav;
import com.ximpleware.VTDNav;
import breaking.DocumentContext;

/**
 * Reads the parts of a worksheet's XML around its cells - dimension, sheet format, views,
 * columns, merged cells, hyperlinks - each handed to the callback once found. Heights in points
 * and widths in characters become sheet pixels (15 pt -> 18, 8.43 characters -> 80.6, the
 * workbook's defaults).
 */
public class SheetParser {
    public static final String KEY_DIMENSION_REF = "dimension_ref";
    public static final String KEY_MAX_COLUMNS = "max_columns";
    public static final String KEY_DEFAULT_COLUMN_WIDTH = "default_column_width";
    public static final String KEY_DEFAULT_ROW_HEIGHT = "default_row_height";
    public static final String KEY_DEFAULT_WIDTH = "default_width";
    public static final String KEY_DEFAULT_HEIGHT = "default_height";
    public static final String KEY_ACTIVE_CELL = "active_cell";
    public static final String KEY_SELECTED_RANGE = "selected_range";
    public static final String KEY_SHOW_GRIDLINES = "show_gridlines";
    public static final String KEY_SHOW_HEADERS = "show_headers";

    static final float PIXELS_PER_POINT = 1.2f;
    static final float PIXELS_PER_CHARACTER = 80.6f / 8.43f;

    /** Gets each part as it is read. */
    public interface Callback {
        void onError(ErrorCode error, String message, Exception cause);

        void onDone();

        void onDimension(Bundle bundle);

        void onFormat(Bundle bundle);

        void onViews(Bundle bundle);

        void onMergeCells(ArrayList<String> refs);

        void onHyperlinks(ArrayList<HyperlinkDef> refs);

        void onColumns(ArrayList<ColumnDef> refs);
    }

    /** The elements the path finds, the navigator on each in turn; put back where it was after. */
    private interface Visitor {
        void visit() throws ValueException, SheetException;
    }

    private static int select(VtdNav nav, PathSelector ap, String xpath, Visitor visitor)
            throws ValueException, SheetException {
        int position = nav.getCurrentIndex();
        int count = 0;
        try {
            ap.selectXPath(xpath);
            while (ap.evalXPath() != -1) {
                visitor.visit();
                count++;
            }
        } catch (FormatException | LabelException e) {
            throw new SheetException(ErrorCode.PARSE_ERROR, xpath + ": " + e.getMessage());
        } finally {
            nav.moveTo(position);
        }
        return count;
    }

    private static float number(String text, float fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean flag(String text, boolean fallback) {
        return text == null ? fallback : "1".equals(text) || "true".equalsIgnoreCase(text);
    }

    /** <dimension ref="A1:C3">: the used range and its column count. */
    public static void parseDimension(Callback cb, final VtdNav nav, PathSelector ap)
            throws ValueException, SheetException {
        final Bundle bundle = new Bundle();
        int found = select(nav, ap, "/*/dimension", new Visitor() {
            @Override
            public void visit() throws ValueException {
                String ref = XmlUtil.getAttribute(nav, "ref");
                if (ref == null) {
                    return;
                }
                bundle.putString(KEY_DIMENSION_REF, ref);
                String last = ref.contains(":") ? ref.substring(ref.indexOf(':') + 1) : ref;
                app.sheet.cell.CellRef end = app.sheet.cell.CellRef.parse(last);
                if (end != null) {
                    bundle.putInt(KEY_MAX_COLUMNS, end.col);
                }
            }
        });
        if (found > 0) {
            cb.onDimension(bundle);
        }
    }

    /** <sheetFormatPr>: the default column width and row height. */
    public static void parseFormat(Callback cb, final VtdNav nav, PathSelector ap)
            throws ValueException, SheetException {
        final Bundle bundle = new Bundle();
        int found = select(nav, ap, "/*/sheetFormatPr", new Visitor() {
            @Override
            public void visit() throws ValueException {
                String width = XmlUtil.getAttribute(nav, "defaultColWidth");
                if (width == null) {
                    String base = XmlUtil.getAttribute(nav, "baseColWidth");
                    width = base == null ? null : String.valueOf(number(base, 8f) + 0.43f);
                }
                if (width != null) {
                    bundle.putFloat(KEY_DEFAULT_COLUMN_WIDTH, number(width, 8.43f) * PIXELS_PER_CHARACTER);
                }
                String height = XmlUtil.getAttribute(nav, "defaultRowHeight");
                if (height != null) {
                    bundle.putFloat(KEY_DEFAULT_ROW_HEIGHT, number(height, 15f) * PIXELS_PER_POINT);
                }
            }
        });
        if (found > 0) {
            cb.onFormat(bundle);
        }
    }

    /** The first <sheetView>: gridlines, headers, the active cell and the selected range. */
    public static void parseSheetViews(Callback cb, final VtdNav nav, PathSelector ap)
            throws ValueException, SheetException {
        final Bundle bundle = new Bundle();
        int found = select(nav, ap, "/*/sheetViews/sheetView[1]", new Visitor() {
            @Override
            public void visit() throws ValueException {
                bundle.putBoolean(KEY_SHOW_GRIDLINES, flag(XmlUtil.getAttribute(nav, "showGridLines"), true));
                bundle.putBoolean(KEY_SHOW_HEADERS, flag(XmlUtil.getAttribute(nav, "showRowColHeaders"), true));
                if (nav.matchesElement(VTDNav.FIRST_CHILD, "selection")) {
                    String active = XmlUtil.getAttribute(nav, "activeCell");
                    if (active != null) {
                        bundle.putString(KEY_ACTIVE_CELL, active);
                    }
                    String range = XmlUtil.getAttribute(nav, "sqref");
                    if (range != null) {
                        bundle.putString(KEY_SELECTED_RANGE, range);
                    }
                    nav.leave(VTDNav.PARENT);
                }
            }
        });
        if (found > 0) {
            cb.onViews(bundle);
        }
    }

    /** <cols>: widths of the columns up to maxColumns (all when it is 0 or less). */
    public static void parseColumns(DocumentContext context, Callback cb, final VtdNav nav, PathSelector ap,
            final int maxColumns) throws ValueException, SheetException {
        final ArrayList<ColumnDef> columns = new ArrayList<>();
        int found = select(nav, ap, "/*/cols/col", new Visitor() {
            @Override
            public void visit() throws ValueException {
                int min = (int) number(XmlUtil.getAttribute(nav, "min"), 0);
                int max = (int) number(XmlUtil.getAttribute(nav, "max"), min);
                if (min < 1 || maxColumns > 0 && min > maxColumns) {
                    return;
                }
                if (maxColumns > 0) {
                    max = Math.min(max, maxColumns);
                }
                float width = number(XmlUtil.getAttribute(nav, "width"), 8.43f) * PIXELS_PER_CHARACTER;
                columns.add(new ColumnDef(min, max, width, flag(XmlUtil.getAttribute(nav, "hidden"), false)));
            }
        });
        if (found > 0) {
            cb.onColumns(columns);
        }
    }

    /** <mergeCells>: the references of the merged ranges ("A1:B2"). */
    public static void parseMergeCells(Callback cb, final VtdNav nav, PathSelector ap)
            throws ValueException, SheetException {
        final ArrayList<String> refs = new ArrayList<>();
        int found = select(nav, ap, "/*/mergeCells/mergeCell", new Visitor() {
            @Override
            public void visit() throws ValueException {
                String ref = XmlUtil.getAttribute(nav, "ref");
                if (ref != null) {
                    refs.add(ref);
                }
            }
        });
        if (found > 0) {
            cb.onMergeCells(refs);
        }
    }

    /** <hyperlinks>: each link's range, its target through the relationships, location and text. */
    public static void parseHyperlinks(Callback cb, final VtdNav nav, PathSelector ap,
            final SheetRelationships relationships) throws ValueException, SheetException {
        final ArrayList<HyperlinkDef> links = new ArrayList<>();
        int found = select(nav, ap, "/*/hyperlinks/hyperlink", new Visitor() {
            @Override
            public void visit() throws ValueException {
                String id = XmlUtil.getAttribute(nav, "r:id");
                String target = id != null && relationships != null ? relationships.resolve(id) : null;
                links.add(new HyperlinkDef(XmlUtil.getAttribute(nav, "ref"), target,
                        XmlUtil.getAttribute(nav, "location"), XmlUtil.getAttribute(nav, "display")));
            }
        });
        if (found > 0) {
            cb.onHyperlinks(links);
        }
    }
}
