package app.office.xls.model.records;

import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.apache.poi.ss.util.NumberToTextConverter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.office.xls.io.Record;
import app.office.xls.model.data.ValueRef;
import xls.format.style.SeriesPoint;

/**
 * A run of number cells in one row (MULRK, 0x00BD): the row, the first column, a format index and
 * an RK value per cell, the last column. cells holds each cell with its format, numbers its value.
 */
public class MultiBlankRecord extends SeriesPoint {

    public static final int SID = 0xBD;

    public Vector<ValueRef> cells = new Vector<ValueRef>();
    public double[] numbers = new double[0];
    /**
     * Index of the cell being written. It is -1 outside writeXml and writeSax, and then
     * getValueText gives null.
     */
    private int current = -1;

    public MultiBlankRecord() {
        super(null);
    }

    @Override
    public void read(Record record) {
        sourceWorkbook = record.getWorkbook();
        row = record.readUShort();
        column = record.readUShort();
        // Each cell takes 6 bytes (format and RK), and the last column takes 2. For example, 20
        // bytes left gives 3 cells; a short record gives none.
        int count = Math.max((record.available() - 2) / 6, 0);
        numbers = new double[count];
        cells.clear();
        for (int i = 0; i < count; i++) {
            int style = record.readUShort();
            // Two words make the RK value, low word first.
            int rk = record.readUShort() | (record.readUShort() << 16);
            cells.add(new ValueRef(row, column + i, style));
            numbers[i] = PointRecord.RkNumber.decode(rk);
        }
        // The last column; the cell count already comes from the record's length.
        record.readUShort();
        // With no cells, valueRef and styleIndex keep what they had.
        if (!cells.isEmpty()) {
            valueRef = cells.get(0);
            styleIndex = valueRef.styleIndex;
        }
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    @Override
    protected String getValueText() {
        return current < 0 ? null : NumberToTextConverter.toText(numbers[current]);
    }

    @Override
    public int writeXml(Document document, Element parent) {
        ValueRef first = valueRef;
        // current is set before each super call so that getValueText gives that cell's number.
        for (current = 0; current < cells.size(); current++) {
            valueRef = cells.get(current);
            super.writeXml(document, parent);
        }
        current = -1;
        valueRef = first;
        return 0;
    }

    @Override
    public int writeSax(TransformerHandler handler) {
        ValueRef first = valueRef;
        for (current = 0; current < cells.size(); current++) {
            valueRef = cells.get(current);
            super.writeSax(handler);
        }
        current = -1;
        valueRef = first;
        return 0;
    }
}
