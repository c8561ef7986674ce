package app.doc.core.xls.model;

import java.util.Map;
import java.util.TreeMap;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;

import app.office.xls.io.Record;
import app.office.xls.sax.SaxAttributes;
import app.sheet.Cell2;
import app.sheet.ExcelReaderContext;
import app.sheet.RowCollector;
import app.sheet.cell.CellRef;
import app.sheet.cell.HybridCell;

/**
 * The rows (ROW records) and cells of a binary sheet as read, rows and columns from 1; written
 * back as SpreadsheetML sheetData.
 */
public class SheetDataPart {

    /** A row's own height (in sheet pixels; NaN: the default), hidden state and format. */
    public static class RowInfo {
        public float height = Float.NaN;
        public boolean hidden;
        public int xfIndex = -1;
    }

    /** The rows and their cells by row and column. */
    public static class RowData {
        final TreeMap<Integer, RowInfo> rows = new TreeMap<>();
        final TreeMap<Integer, TreeMap<Integer, Cell2>> cells = new TreeMap<>();
        private final SheetDataPart owner;

        public RowData(SheetDataPart owner) {
            this.owner = owner;
        }

        /** Puts the cell under its row and column, in place of one there. */
        public synchronized void setCell(Cell2 cell) {
            TreeMap<Integer, Cell2> row = cells.get(cell.getRow());
            if (row == null) {
                row = new TreeMap<>();
                cells.put(cell.getRow(), row);
            }
            row.put(cell.getCol(), cell);
        }

        public synchronized Cell2 getCell(int row, int col) {
            TreeMap<Integer, Cell2> cols = cells.get(row);
            return cols != null ? cols.get(col) : null;
        }

        public synchronized void write(TransformerHandler handler) throws SAXException {
            TreeMap<Integer, Object> order = new TreeMap<>();
            order.putAll(rows);
            order.putAll(cells);
            SaxAttributes attrs = new SaxAttributes();
            for (Integer r : order.keySet()) {
                attrs.clear();
                attrs.add("r", String.valueOf(r));
                RowInfo info = rows.get(r);
                if (info != null) {
                    if (!Float.isNaN(info.height)) {
                        attrs.add("ht", String.valueOf(info.height * 0.75f));
                        attrs.add("customHeight", "1");
                    }
                    if (info.hidden) {
                        attrs.add("hidden", "1");
                    }
                }
                handler.startElement("", "", "row", attrs);
                TreeMap<Integer, Cell2> cols = cells.get(r);
                if (cols != null) {
                    for (Map.Entry<Integer, Cell2> entry : cols.entrySet()) {
                        writeCell(handler, entry.getValue());
                    }
                }
                handler.endElement("", "", "row");
            }
        }

        private static void writeCell(TransformerHandler handler, Cell2 cell) throws SAXException {
            if (cell instanceof HybridCell) {
                ((HybridCell) cell).writeSax(handler);
                return;
            }
            String value = cell.getValue();
            SaxAttributes attrs = new SaxAttributes();
            attrs.add("r", new CellRef(cell.getRow(), cell.getCol()).toString());
            boolean number = isNumber(value);
            if (!number && value != null) {
                attrs.add("t", "inlineStr");
            }
            handler.startElement("", "", "c", attrs);
            if (value != null) {
                attrs.clear();
                if (number) {
                    handler.startElement("", "", "v", attrs);
                    handler.characters(value.toCharArray(), 0, value.length());
                    handler.endElement("", "", "v");
                } else {
                    handler.startElement("", "", "is", attrs);
                    handler.startElement("", "", "t", attrs);
                    handler.characters(value.toCharArray(), 0, value.length());
                    handler.endElement("", "", "t");
                    handler.endElement("", "", "is");
                }
            }
            handler.endElement("", "", "c");
        }

        private static boolean isNumber(String value) {
            if (value == null || value.isEmpty()) {
                return false;
            }
            try {
                Double.parseDouble(value);
                return value.matches("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?");
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

    /** The height of rows with none of their own, in sheet pixels; NaN: the reader's default. */
    public float defaultRowHeight = Float.NaN;

    private final RowData rowData = new RowData(this);

    /** ROW (0x0208): row, first and last column, height in twips, flags, format. */
    public synchronized void addRow(Record record) {
        int row = record.readUShort() + 1;
        record.readUShort();
        record.readUShort();
        int height = record.readUShort();
        record.readUShort();
        record.readUShort();
        int flags = record.readUShort();
        int xf = record.readUShort() & 0x0FFF;
        RowInfo info = new RowInfo();
        if ((height & 0x8000) == 0) {
            info.height = height / 15f;
        }
        info.hidden = (flags & 0x20) != 0;
        if ((flags & 0x80) != 0) {
            info.xfIndex = xf;
        }
        rowData.rows.put(row, info);
    }

    public void addCell(Cell2 cell) {
        rowData.setCell(cell);
    }

    /** The text of the cell as read (its value); null when there is no cell. */
    public String getText(int row, int col) {
        Cell2 cell = rowData.getCell(row, col);
        return cell != null ? cell.getText() : null;
    }

    public RowData getRowData() {
        return rowData;
    }

    /** The last row that has a ROW record or a cell; 0 for an empty sheet. */
    public synchronized int getLastRow() {
        int last = rowData.rows.isEmpty() ? 0 : rowData.rows.lastKey();
        return rowData.cells.isEmpty() ? last : Math.max(last, rowData.cells.lastKey());
    }

    /** Hands the collector each row from 1 to the last, with its height, state and cells. */
    public void fillRows(ExcelReaderContext context, RowCollector collector) {
        float fallback = !Float.isNaN(defaultRowHeight) ? defaultRowHeight : context.getRowHeight();
        int last = getLastRow();
        for (int r = 1; r <= last; r++) {
            RowInfo info;
            TreeMap<Integer, Cell2> cols;
            synchronized (this) {
                info = rowData.rows.get(r);
                synchronized (rowData) {
                    cols = rowData.cells.get(r);
                    cols = cols != null ? new TreeMap<>(cols) : null;
                }
            }
            float height = info != null && !Float.isNaN(info.height) ? info.height : fallback;
            collector.addRow(r, height, info != null && info.hidden, cols != null ? cols.values() : null);
        }
    }

    public void write(TransformerHandler handler) throws SAXException {
        rowData.write(handler);
    }
}
