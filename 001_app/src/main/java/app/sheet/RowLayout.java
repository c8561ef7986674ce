package app.sheet;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import app.error.SheetException;

import org.apache.poi.ss.usermodel.DataFormatter;
import app.graphics.PageCanvas;
import app.log.Log2;
import app.sheet.block.CellEvent;
import app.sheet.block.RenderTask;
import app.sheet.block.SheetCommand;
import app.sheet.cell.CellRef;

/**
 * The painter of the active sheet: draws its visible rows and columns with the row and column
 * headers (the header sizes are the workbook's default row and column counts, in sheet pixels),
 * maps touches to cells, and runs searches. Sheet pixels are scaled by the view's zoom.
 */
public class RowLayout {
    private static final String TAG = "RowLayout";
    private final ExcelReaderContext context;
    private volatile SheetReader sheet = null;
    private volatile boolean paused = false;
    private volatile boolean stopped = false;
    private float scrollX = 0;
    private float scrollY = 0;
    private CellRef highlight = null;
    private final Paint gridPaint = new Paint();
    private final Paint headerPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint();
    private final Paint focusPaint = new Paint();

    public RowLayout(ExcelReaderContext context) {
        this.context = context;
        gridPaint.setColor(Color.rgb(0xD0, 0xD0, 0xD0));
        gridPaint.setStyle(Paint.Style.STROKE);
        headerPaint.setColor(Color.rgb(0xF0, 0xF0, 0xF0));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(11f);
        fillPaint.setColor(Color.WHITE);
        focusPaint.setColor(Color.rgb(0x21, 0x73, 0x46));
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setStrokeWidth(2f);
    }

    private float headerWidth() {
        return context.getDefaultRowCount();
    }

    private float headerHeight() {
        return context.getDefaultColumnCount();
    }

    /** Shows the sheet; a sheet not parsed yet is queued for parsing. */
    public void setActiveSheet(SheetReader sheet) {
        this.sheet = sheet;
        highlight = null;
        if (sheet != null && sheet.getState() == SheetReader.ParseState.INIT) {
            context.addParseTask(new SheetCommand(sheet, SheetCommand.CommandType.SHEET_DATA));
        }
    }

    public SheetReader getSheetModel() {
        return sheet;
    }

    public SheetSettings getSheetSettings() {
        SheetReader current = sheet;
        return current != null ? current.getConfig() : null;
    }

    public void onSheetStart(SheetReader reader) {
        Log2.info(TAG, "sheet parse start:" + reader.getName());
    }

    /** The parsed sheet is the one shown now. */
    public void commit() {
        Log2.info(TAG, "commit sheet:" + (sheet != null ? sheet.getName() : null));
    }

    public void redraw() {
        Log2.info(TAG, "redraw");
    }

    /** Drops what was kept of the cells (they changed). */
    public void reset() {
        highlight = null;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        stopped = true;
    }

    /** Keeps the scroll position in the sheet's settings, in sheet pixels. */
    public void saveState() {
        SheetSettings settings = getSheetSettings();
        if (settings != null) {
            settings.setUserLeftTopPoint((int) scrollX, (int) scrollY);
        }
    }

    public void applyUserSettings(Bundle param1, Bundle param2) {
        Log2.info(TAG, "applyUserSettings:" + param1 + " " + param2);
    }

    public void updateScroll(int columnCount, boolean hasFreeze, float xSplit, int startColumn, int startRow) {
        Log2.info(TAG, "updateScroll columns:" + columnCount + " freeze:" + hasFreeze + " start:" + startColumn + "," + startRow);
    }

    public void scrollBy(float dx, float dy) {
        scrollX = Math.max(0, scrollX + dx);
        scrollY = Math.max(0, scrollY + dy);
        context.scrollTo(scrollX, scrollY);
    }

    /** Width of the shown sheet's columns with the row header, in sheet pixels. */
    public float getContentWidth() {
        SheetReader current = sheet;
        if (current == null || current.getColumnCount() <= 0) {
            return 0;
        }
        LayoutNode.Range last = current.getRange(current.getColumnCount() - 1);
        return last != null ? last.right + headerWidth() : 0;
    }

    /** The text of the first cell that has one in the sheet's first rows, for a title. */
    public String findTitle() {
        SheetReader current = sheet;
        if (current == null) {
            return null;
        }
        try {
            for (RowElement row : current.getRowsInRange(0, 10 * context.getRowHeight(), false)) {
                for (int col = 0; col < current.getColumnCount(); col++) {
                    String text = textOf(current, row, col);
                    if (!TextUtils.isEmpty(text)) {
                        return text;
                    }
                }
            }
        } catch (SheetException e) {
            Log2.error(TAG, "findTitle:" + e.code);
        }
        return null;
    }

    private String textOf(SheetReader sheet, RowElement row, int col) {
        Cell2 cell = row.getCell(col);
        return cell != null ? formatCell(sheet, cell, sheet.getCellStyle(cell.getXfIndex())) : null;
    }

    /**
     * A cell's text as shown: the sheet's rich text of a shared string (type 4, whose value is the
     * string's index), else the cell's display value.
     */
    public String formatCell(SheetReader sheet, Cell2 cell, CellStyles.Style style) {
        CharSequence text = cell.getResultType() == 4 ? sheet.buildText(cell, style) : null;
        if (text != null) {
            return text.toString();
        }
        if (cell instanceof CellValue && ((CellValue) cell).cellType == 2 && !TextUtils.isEmpty(cell.getValue())) {
            try {
                // A number (xlsx, csv) as its format shows it: General drops a trailing ".0".
                return new DataFormatter().formatRawCellContents(Double.parseDouble(cell.getValue()), -1,
                        style != null && style.formatCode != null ? style.formatCode : "General");
            } catch (NumberFormatException e) {
                return cell.getValue();
            }
        }
        String value = cell.getDisplayValue();
        return value != null ? value : cell.getValue();
    }

    /**
     * Draws the sheet: (tx, ty) is the view's scroll in view pixels, the canvas already moved
     * there.
     */
    public void draw(Canvas canvas, float tx, float ty, float scale) {
        SheetReader current = sheet;
        if (current == null || stopped || scale <= 0) {
            return;
        }
        float hw = headerWidth();
        float hh = headerHeight();
        float width = canvas.getWidth() / scale;
        float height = canvas.getHeight() / scale;
        float sx = tx / scale;
        float sy = ty / scale;
        scrollX = sx;
        scrollY = sy;
        start = sy;
        end = sy + height;
        try {
            ArrayList<RowElement> rows = current.getVisibleRows(sy, height - hh);
            TreeMap<Integer, LayoutNode.Range> columns = current.getSpanMap(sx, width - hw);
            canvas.save();
            canvas.scale(scale, scale);
            canvas.save();
            canvas.clipRect(hw, hh, width, height);
            canvas.translate(hw - sx, hh - sy);
            for (RowElement row : rows) {
                if (row.isCollapsed() || row.isHidden()) {
                    continue;
                }
                // a row reads its cells when first drawn, as far as the last column shown
                row.loadRows(0, columns.isEmpty() ? 0 : columns.lastKey());
                for (Map.Entry<Integer, LayoutNode.Range> entry : columns.entrySet()) {
                    drawCell(canvas, current, row, entry.getValue());
                }
            }
            // the sheet's drawing objects (pictures, shapes) over their cells
            for (Object drawing : current.getColumns().toArray()) {
                if (drawing instanceof SheetListener) {
                    ((SheetListener) drawing).draw(canvas);
                }
            }
            drawFocus(canvas, current);
            canvas.restore();
            drawHeaders(canvas, current, rows, columns, hw, hh, sx, sy, width, height);
            canvas.restore();
        } catch (SheetException e) {
            Log2.error(TAG, "draw failed:" + e.code);
        }
    }

    private void drawCell(Canvas canvas, SheetReader current, RowElement row, LayoutNode.Range column) {
        int r = row.getRowIndex();
        int c = column.index;
        RectF rect = new RectF(column.left, row.getTop(), column.right, row.getBottom());
        RowFilter.MergedRange merged = current.getCell(r, c);
        if (merged != null) {
            if (merged.firstRow != r || merged.firstCol != c) {
                return;
            }
            LayoutNode.Range last = current.getRange(merged.lastCol);
            if (last != null) {
                rect.right = last.right;
            }
            for (int i = r + 1; i <= merged.lastRow; i++) {
                try {
                    RowElement next = current.getRowAt(i);
                    if (next != null && !next.isCollapsed()) {
                        rect.bottom = next.getBottom();
                    }
                } catch (SheetException e) {
                    break;
                }
            }
            canvas.drawRect(rect, fillPaint);
        }
        canvas.drawRect(rect, gridPaint);
        String text = textOf(current, row, c);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        canvas.save();
        canvas.clipRect(rect);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = rect.bottom - (rect.height() - (fm.descent - fm.ascent)) / 2 - fm.descent;
        canvas.drawText(text, rect.left + 2, baseline, textPaint);
        canvas.restore();
    }

    private void drawFocus(Canvas canvas, SheetReader current) {
        SheetSettings settings = current.getConfig();
        int row = highlight != null ? highlight.row : settings != null ? settings.getFocusRow() : -1;
        int col = highlight != null ? highlight.col : settings != null ? settings.getFocusCol() : -1;
        if (row < 0 || col < 0) {
            return;
        }
        try {
            RowElement element = current.getRowAt(row);
            LayoutNode.Range span = current.getRange(col);
            if (element != null && span != null && !element.isCollapsed()) {
                canvas.drawRect(span.left, element.getTop(), span.right, element.getBottom(), focusPaint);
            }
        } catch (SheetException e) {
            Log2.error(TAG, "focus:" + e.code);
        }
    }

    private void drawHeaders(Canvas canvas, SheetReader current, ArrayList<RowElement> rows,
            TreeMap<Integer, LayoutNode.Range> columns, float hw, float hh, float sx, float sy,
            float width, float height) {
        canvas.drawRect(0, 0, width, hh, headerPaint);
        canvas.drawRect(0, 0, hw, height, headerPaint);
        canvas.save();
        canvas.clipRect(hw, 0, width, hh);
        for (LayoutNode.Range column : columns.values()) {
            float left = hw + column.left - sx;
            canvas.drawRect(left, 0, left + column.width, hh, gridPaint);
            // the column's letters (a reader's getColumnName is its shared string of that index)
            String name = new CellRef(1, column.index).toString().replaceAll("[0-9]", "");
            canvas.drawText(name, left + (column.width - textPaint.measureText(name)) / 2, hh - 5, textPaint);
        }
        canvas.restore();
        canvas.save();
        canvas.clipRect(0, hh, hw, height);
        for (RowElement row : rows) {
            if (row.isCollapsed() || row.isHidden()) {
                continue;
            }
            float top = hh + row.getTop() - sy;
            canvas.drawRect(0, top, hw, top + row.getHeight(), gridPaint);
            String label = String.valueOf(row.getRowIndex());
            canvas.drawText(label, (hw - textPaint.measureText(label)) / 2, top + row.getHeight() - 5, textPaint);
        }
        canvas.restore();
    }

    /**
     * A touch at (x, y) in unscaled view pixels with the view's scroll (sx, sy): the cell under it
     * gets the focus and the workbook hears of the event.
     */
    public void dispatchTouch(float x, float y, float sx, float sy, CellEvent.Kind kind) {
        SheetReader current = sheet;
        if (current == null || paused) {
            return;
        }
        float sheetX = x + sx - headerWidth();
        float sheetY = y + sy - headerHeight();
        if (sheetX < 0 || sheetY < 0) {
            return;
        }
        try {
            RowElement hit = null;
            for (RowElement row : current.getVisibleRows(sheetY, 1)) {
                if (!row.isCollapsed() && sheetY >= row.getTop() && sheetY < row.getBottom()) {
                    hit = row;
                    break;
                }
            }
            LayoutNode.Range span = current.getRangeAtX(sheetX);
            if (hit == null || span == null) {
                return;
            }
            CellEvent event = new CellEvent(current, kind);
            event.cellRef = new CellRef(hit.getRowIndex(), span.index);
            event.bounds.set(span.left, hit.getTop(), span.right, hit.getBottom());
            Cell2 cell = hit.getCell(span.index);
            event.styleId = cell != null ? cell.getXfIndex() : -1;
            event.selectContent = textOf(current, hit, span.index);
            SheetSettings settings = current.getConfig();
            if (settings != null) {
                settings.setFocusRowCol(hit.getRowIndex(), span.index);
                settings.setSelectCell(hit.getRowIndex(), span.index);
            }
            highlight = null;
            context.dispatchCellEvent(event);
            if (kind == CellEvent.Kind.LONG_PRESSED) {
                context.onCellEvent(event);
            }
            context.clearZoom();
        } catch (SheetException e) {
            Log2.error(TAG, "dispatchTouch:" + e.code);
        }
    }

    /** Searches the shown sheet; the first cell found gets the focus. */
    public void search(String keyword, Search.Callback callback) {
        SheetReader current = sheet;
        if (current == null) {
            if (callback != null) {
                callback.onSearchResult(keyword, new ArrayList<CellRef>());
            }
            return;
        }
        SearchState.SearchCursor cursor = current.getConfig().getSearchState().start(keyword);
        current.setSearchCursor(cursor);
        highlight = cursor.found.isEmpty() ? null : cursor.found.get(0);
        if (callback != null) {
            callback.onSearchResult(keyword, cursor.found);
        }
        context.clearZoom();
    }

    /** Draws a render task's area into the renderer's bitmap. */
    public boolean renderTask(RenderTask task, PageCanvas renderer) {
        draw(renderer, scrollX, scrollY, 1f);
        return true;
    }

    /** Events the render thread passes on: a cell event made by the reader. */
    public void handleEvent(RenderTask task) {
        if (task.getData() instanceof CellEvent) {
            CellEvent event = (CellEvent) task.getData();
            highlight = event.cellRef;
            context.dispatchCellEvent(event);
            context.clearZoom();
        }
    }

    public Point getScroll() {
        return new Point((int) scrollX, (int) scrollY);
    }

    /** The vertical window last drawn, in sheet pixels: row blocks outside it may be dropped. */
    public volatile float start = -1;
    public volatile float end = -1;

    /** A shared string's plain text in the cell's font. */
    public android.text.SpannableStringBuilder layoutText(String text, int options, CellStyles.Style style) {
        android.text.SpannableStringBuilder out = new android.text.SpannableStringBuilder(text != null ? text : "");
        applyFont(out, style != null ? style.font : null);
        return out;
    }

    /** A rich shared string's runs, each run's text one after another in the cell's font. */
    public android.text.SpannableStringBuilder layoutText(app.format.ooxml.XmlNode runs, int options, CellStyles.Style style) {
        android.text.SpannableStringBuilder out = new android.text.SpannableStringBuilder();
        for (app.format.ooxml.XmlNode child : runs.childList) {
            if (child instanceof app.sheet.ref.text.TextRun) {
                app.sheet.ref.text.TextRun run = (app.sheet.ref.text.TextRun) child;
                if (run.isActive() && run.getNode() != null && run.getNode().getText() != null) {
                    out.append(run.getNode().getText());
                }
            }
        }
        applyFont(out, style != null ? style.font : null);
        return out;
    }

    private static void applyFont(android.text.SpannableStringBuilder text, CellStyles.FontStyle font) {
        if (font == null || text.length() == 0) {
            return;
        }
        int flags = android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (font.bold || font.italic) {
            int face = font.bold && font.italic ? android.graphics.Typeface.BOLD_ITALIC
                    : font.bold ? android.graphics.Typeface.BOLD : android.graphics.Typeface.ITALIC;
            text.setSpan(new android.text.style.StyleSpan(face), 0, text.length(), flags);
        }
        if (font.underline) {
            text.setSpan(font.getUnderlineSpan(), 0, text.length(), flags);
        }
        if (font.strike) {
            text.setSpan(font.getStrikethroughSpan(), 0, text.length(), flags);
        }
    }

    /** Cell text is drawn in the font (size in points, colour, bold) of the rich text run being built. */
    public void applyFont(CellStyles.FontStyle style) {
        textPaint.setTextSize(style.size * 4 / 3);
        textPaint.setColor(style.color);
        textPaint.setFakeBoldText(style.bold);
    }

    /** Whether an applied font stays; false puts the default text font back. */
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            textPaint.setTextSize(11f);
            textPaint.setColor(Color.BLACK);
            textPaint.setFakeBoldText(false);
        }
    }
}
