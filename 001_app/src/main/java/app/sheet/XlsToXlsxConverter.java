package app.sheet;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.TreeMap;

import app.doc.core.xls.model.SheetDataPart;
import app.error.SheetException;
import app.sheet.cell.CellRef;
import app.sheet.modify.CellModifyRequest;
import app.sheet.modify.CellStyleInfo;

/**
 * The laid-out rows of a binary sheet, looked up by number and position, with the cell edits made
 * on them (kept in order so they can be undone and written into the sheet data when saved).
 */
public class XlsToXlsxConverter implements CellStyleInfo {

    /** One cell edit: the cell before (null: there was none) and after. */
    static class Edit {
        final int row;
        final int col;
        final Cell2 before;
        final Cell2 after;

        Edit(int row, int col, Cell2 before, Cell2 after) {
            this.row = row;
            this.col = col;
            this.before = before;
            this.after = after;
        }
    }

    /** The edits made so far, oldest first. */
    public class Changes {
        final ArrayList<Edit> edits = new ArrayList<>();

        public Changes current() {
            return this;
        }

        public synchronized boolean hasChanges() {
            return !edits.isEmpty();
        }

        /** Puts each edited cell, as it is now, into the rows. */
        public synchronized void applyTo(SheetDataPart.RowData data) {
            for (Edit edit : edits) {
                if (edit.after != null) {
                    data.setCell(edit.after);
                }
            }
        }
    }

    private final ExcelReaderContext context;
    private final SheetReader sheet;
    private TreeMap<Integer, SheetRowProvider> rows = new TreeMap<>();
    public final Changes changes = new Changes();
    public int lastRowNum = 0;
    /** The height of all rows, in sheet pixels. */
    public float offset = 0;
    /** Hidden rows are laid out at their height. */
    public boolean showHidden = false;

    public XlsToXlsxConverter(ExcelReaderContext context, SheetReader sheet) {
        this.context = context;
        this.sheet = sheet;
    }

    public synchronized void setRows(RowCollector collector) {
        rows = collector.rows;
        lastRowNum = collector.lastRow;
        offset = collector.bottom;
    }

    /** Lays the rows out again from the top (after heights or hidden rows changed). */
    public synchronized void update() {
        float top = 0;
        for (SheetRowProvider row : rows.values()) {
            float height = row.isHidden() && !showHidden ? 0 : row.getHeight();
            row.top = top;
            row.bottom = top + height;
            top += height;
        }
        offset = top;
    }

    public boolean isModified() {
        return changes.hasChanges();
    }

    public synchronized SheetRowProvider getRow(int row) {
        return rows.get(row);
    }

    /** Rows that meet [top, top + height). */
    public ArrayList<RowElement> getRows(float top, float height) {
        return getRowsAt(top, top + height, false);
    }

    /** Rows between two positions, top down, or bottom up when reverse. */
    public synchronized ArrayList<RowElement> getRowsAt(float top, float bottom, boolean reverse) {
        ArrayList<RowElement> result = new ArrayList<>();
        for (SheetRowProvider row : rows.values()) {
            if (row.getBottom() > top && row.getTop() < bottom) {
                if (reverse) {
                    result.add(0, row);
                } else {
                    result.add(row);
                }
            } else if (row.getTop() >= bottom) {
                break;
            }
        }
        return result;
    }

    /** Hands the visitor the rows between two positions; true when it took one. */
    public boolean handleTouch(float top, float bottom, boolean reverse, RowVisitor visitor) {
        for (RowElement row : getRowsAt(top, bottom, reverse)) {
            if (visitor.visitRow(row)) {
                return true;
            }
        }
        return false;
    }

    /** The number of the row at the position; 0 when there is none. */
    public synchronized int indexAt(float y) {
        for (SheetRowProvider row : rows.values()) {
            if (y >= row.getTop() && y < row.getBottom()) {
                return row.getRowIndex();
            }
        }
        return 0;
    }

    /** Hands the visitor every row in order until it returns false. */
    public void visitRows(RowVisitor visitor) throws SheetException {
        ArrayList<SheetRowProvider> all;
        synchronized (this) {
            all = new ArrayList<>(rows.values());
        }
        for (RowElement row : all) {
            if (!visitor.visitRow(row)) {
                return;
            }
        }
    }

    /** A row's extent and cell count. */
    public synchronized Bundle getRowBundle(int position) {
        SheetRowProvider row = rows.get(position);
        if (row == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("row", position);
        bundle.putFloat("top", row.getTop());
        bundle.putFloat("height", row.getHeight());
        bundle.putInt("cells", row.cellIndexes.size());
        return bundle;
    }

    /** Draws the rows through the painter. */
    public void render(SheetPainter.Job job, RowLayout painter) {
        if (painter != null && job != null) {
            painter.draw(job.canvas, job.scrollX, job.scrollY, job.scale);
        }
    }

    /**
     * Applies an edit to its cell (one is made where the row has none) and keeps it; a row past
     * the sheet's last one is not edited.
     */
    @Override
    public boolean apply(CellModifyRequest request) throws SheetException {
        SheetRowProvider row;
        synchronized (this) {
            row = rows.get(request.row);
        }
        if (row == null) {
            return false;
        }
        Cell2 cell = row.getCell(request.col);
        Cell2 before = cell != null ? cell.clone() : null;
        if (cell == null) {
            CellValue created = new CellValue();
            created.setRow(request.row);
            created.setCol(request.col);
            cell = created;
        }
        cell.applyUpdate(context, request);
        if (row.cells == null) {
            row.insertCell(cell, 0);
        } else {
            row.setCell(request.col, cell);
        }
        synchronized (changes) {
            changes.edits.add(new Edit(request.row, request.col, before, cell.clone()));
        }
        return true;
    }

    /** Ends editing: when kept, the collector is told of each edited cell. */
    public void finishEdit(boolean keep, ResultCollector collector) {
        if (!keep || collector == null) {
            return;
        }
        synchronized (changes) {
            for (Edit edit : changes.edits) {
                collector.onResult(new CellRef(edit.row, edit.col), null);
            }
        }
    }

    /** Undoes the last edit, or all of them; the collector is told of each cell put back. */
    public void revert(boolean all, ResultCollector collector) {
        while (true) {
            Edit edit;
            synchronized (changes) {
                if (changes.edits.isEmpty()) {
                    return;
                }
                edit = changes.edits.remove(changes.edits.size() - 1);
            }
            SheetRowProvider row = getRow(edit.row);
            if (row != null) {
                row.setCell(edit.col, edit.before);
            }
            if (collector != null) {
                collector.onResult(new CellRef(edit.row, edit.col), null);
            }
            if (!all) {
                return;
            }
        }
    }
}
