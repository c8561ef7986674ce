package app.sheet;

import java.util.Collection;
import java.util.TreeMap;

/**
 * Lays a binary sheet's rows out top down, each row taking its height below the one before (a
 * hidden row keeps its height but takes no room), with its cells; the rows merged ranges cross
 * are marked.
 */
public class RowCollector {

    private final ExcelReaderContext context;
    private final XlsToXlsxConverter store;
    final TreeMap<Integer, SheetRowProvider> rows = new TreeMap<>();
    float bottom = 0;
    int lastRow = 0;

    public RowCollector(ExcelReaderContext context, XlsToXlsxConverter store) {
        this.context = context;
        this.store = store;
    }

    /** Adds row (from 1) below the rows added so far. */
    public void addRow(int row, float height, boolean hidden, Collection<Cell2> cells) {
        // A hidden row keeps its full height on the element, but it adds no room below unless the
        // store shows hidden rows.
        float shown = hidden && !store.showHidden ? 0 : height;
        // Each row's top is the running bottom. For example, rows 20 and 15 high with the second
        // hidden span 0–20 and 20–20, and the next row starts at 20.
        SheetRowProvider element = new SheetRowProvider(context, row, bottom, bottom + shown, height,
                String.valueOf(row), hidden, null, -1);
        if (cells != null) {
            for (Cell2 cell : cells) {
                // Each cell is inserted at the end, so cells keep the order the collection gives.
                element.insertCell(cell, element.cellIndexes.size());
            }
        }
        // Adding a row number again replaces the earlier element in the map.
        rows.put(row, element);
        bottom += shown;
        // This holds the highest row number seen, whatever order the rows come in.
        lastRow = Math.max(lastRow, row);
    }

    /** Marks each row with the merged ranges that cross it. */
    public void applyMerges(RowFilter merges) {
        for (SheetRowProvider row : rows.values()) {
            // A range that spans several rows is added to every one of them.
            for (RowFilter.MergedRange range : merges.rangesAcross(row.getRowIndex())) {
                row.addRange(range);
            }
        }
    }
}
