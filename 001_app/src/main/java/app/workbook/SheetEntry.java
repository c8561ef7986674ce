package app.workbook;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import app.doc.core.xls.Drawing;
import app.doc.core.xls.model.ColumnRecord;
import app.doc.core.xls.model.SheetDataPart;
import app.doc.core.xls.record.MergeCellsRecord;
import app.doc.core.xls.record.SelectionRecord;
import app.doc.core.xls.record.WindowRecord;
import app.doc.core.xls.record.ZoomRecord;
import app.office.xls.io.Record;
import app.office.xls.io.RecordStream;
import app.sheet.ExcelReaderContext;
import app.sheet.cell.HybridCell;

/**
 * A sheet substream of a binary workbook, from its BOF at position to its EOF (charts embedded in
 * it skipped): its rows and cells, column widths, merged ranges, window, zoom, selection and
 * drawings, each handed to the sink as it is read.
 */
public class SheetEntry {

    /** Told of what a sheet's records hold, while they are read. */
    public interface ParseSink {
        void onCell(HybridCell cell);

        void onColumnData(ColumnRecord column);

        void onMergeCells(MergeCellsRecord merge);

        /** A run of rows was read: the rows read so far can be shown. */
        void onRowDataUpdate();

        /** How many records were read so far. */
        void onParseUpdate(int records);
    }

    /**
     * BOF and EOF bracket the sheet and each chart substream inside it.
     */
    private static final int BOF = 0x809;
    private static final int EOF = 0x0A;
    private static final int ROW = 0x208;
    private static final int COLINFO = 0x7D;
    private static final int DEFAULTROWHEIGHT = 0x225;
    private static final int MERGECELLS = 0xE5;
    private static final int WINDOW2 = 0x23E;
    private static final int SCL = 0xA0;
    private static final int SELECTION = 0x1D;
    private static final int MSODRAWING = 0xEC;
    private static final int DBCELL = 0xD7;
    /** The cell records (FORMULA, BLANK, MULBLANK, RK, MULRK, NUMBER, LABELSST, LABEL, RSTRING, BOOLERR). */
    private static final int[] CELLS = {0x06, 0x201, 0xBE, 0x27E, 0xBD, 0x203, 0xFD, 0x204, 0xD6, 0x205};

    public int index;
    public int position;
    protected ExcelReaderContext context;

    public String sheetName;
    public Vector<WindowRecord> windowRecords = new Vector<>();
    public ZoomRecord zoomRecord;
    public Vector<SelectionRecord> selections = new Vector<>();
    public SheetDataPart sheetData;
    public Vector<Drawing> drawings = new Vector<>();
    /** The sheet's own background drawing; none is read. */
    public Drawing sheetDrawing;
    public int rowCount;
    /** The shared formulas of the sheet, in the order their SHRFMLA records come. */
    private final Vector sharedFormulas = new Vector();

    public SheetEntry(ExcelReaderContext context, int index, int position) {
        this.context = context;
        this.index = index;
        this.position = position;
    }

    public void load(ParseSink sink, WorkbookLoader loader) {
        parse(sink, loader);
    }

    /** Reads the sheet's records from the loader's buffer; the sink may be null. */
    public void parse(ParseSink sink, WorkbookLoader loader) {
        SheetDataPart data = new SheetDataPart();
        sheetData = data;
        windowRecords.clear();
        selections.clear();
        drawings.clear();
        // Cleared on each parse so the cells of a sheet read again never see shared formulas from
        // the previous read.
        sharedFormulas.clear();
        // Reads from position to the end of the buffer; the EOF matching the sheet's BOF stops it,
        // not the length.
        RecordStream rs = new RecordStream(new ByteArrayInputStream(loader.buffer, position,
                loader.bufferSize - position), loader.globals);
        // -1 before the sheet's own BOF, 0 inside the sheet, above 0 inside an embedded substream.
        int depth = -1;
        int records = 0;
        int blocks = 0;
        while (true) {
            // A negative id means no record is left, so a missing EOF ends the loop at the end of
            // the buffer.
            int sid = rs.peekId();
            if (sid < 0) {
                break;
            }
            records++;
            if (sid == BOF) {
                depth++;
                rs.findRecord(sid);
                continue;
            }
            if (sid == EOF) {
                rs.findRecord(sid);
                // Post-decrement: the sheet's EOF, met at depth 0, ends the read, as does an EOF
                // before any BOF; an embedded substream's EOF only steps back out.
                if (depth-- <= 0) {
                    break;
                }
                continue;
            }
            // Records of an embedded substream are read off and dropped.
            if (depth > 0) {
                rs.findRecord(sid);
                continue;
            }
            if (isCell(sid)) {
                HybridCell cell = new HybridCell(sharedFormulas, loader.globals);
                // When the cell cannot be read, findRecord reads the record off as for skipped
                // ones, so the loop moves past it.
                if (cell.readRecords(null, rs)) {
                    data.addCell(cell);
                    if (sink != null) {
                        sink.onCell(cell);
                    }
                } else {
                    rs.findRecord(sid);
                }
                continue;
            }
            Record record = rs.findRecord(sid);
            switch (sid) {
                case ROW:
                    data.addRow(record);
                    break;
                // blocks only advances when there is a sink; with 100 blocks the sink is told at
                // the 1st, 33rd, 65th and 97th.
                case DBCELL:
                    // a block of up to 32 rows ends: the first block, then every 32nd, is shown
                    if (sink != null && blocks++ % 32 == 0) {
                        sink.onRowDataUpdate();
                    }
                    break;
                case DEFAULTROWHEIGHT:
                    // The first 16-bit field is passed over; the second, divided by 15, gives the
                    // height: 300 gives 20.
                    record.readUShort();
                    data.defaultRowHeight = record.readUShort() / 15f;
                    break;
                case COLINFO: {
                    ColumnRecord column = new ColumnRecord();
                    column.read(record);
                    if (sink != null) {
                        sink.onColumnData(column);
                    }
                    break;
                }
                case MERGECELLS: {
                    MergeCellsRecord merge = new MergeCellsRecord();
                    merge.read(record);
                    if (sink != null) {
                        sink.onMergeCells(merge);
                    }
                    break;
                }
                case WINDOW2: {
                    WindowRecord window = new WindowRecord();
                    window.read(record);
                    windowRecords.add(window);
                    break;
                }
                case SCL:
                    zoomRecord = new ZoomRecord();
                    zoomRecord.read(record);
                    break;
                case SELECTION: {
                    SelectionRecord selection = new SelectionRecord();
                    selection.read(record);
                    selections.add(selection);
                    break;
                }
                case MSODRAWING: {
                    byte[] body = new byte[record.available()];
                    for (int i = 0; i < body.length; i++) {
                        body[i] = (byte) record.readUByte();
                    }
                    // Each MSODRAWING record becomes its own Drawing, in the order read.
                    drawings.add(new Drawing(body));
                    break;
                }
                default:
                    break;
            }
            // Only records that reach the switch report progress; when the count hits a multiple
            // of 1000 on a cell, BOF, EOF or skipped record, that update is missed.
            if (sink != null && records % 1000 == 0) {
                sink.onParseUpdate(records);
            }
        }
        // Set only after the loop, so it covers the whole sheet.
        rowCount = data.getLastRow();
    }

    /**
     * A linear scan of the ten cell ids, run once per record.
     */
    private static boolean isCell(int sid) {
        for (int cell : CELLS) {
            if (cell == sid) {
                return true;
            }
        }
        return false;
    }
}
