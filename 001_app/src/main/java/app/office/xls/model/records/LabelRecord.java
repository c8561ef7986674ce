package app.office.xls.model.records;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.office.xls.io.Record;
import app.office.xls.model.data.ValueRef;
import xls.format.style.SeriesPoint;

/**
 * A run of empty formatted cells in one row (MULBLANK, 0x00BE): the row, the first column, one
 * format index per cell, the last column. valueRef is the first cell.
 */
public class LabelRecord extends SeriesPoint {

    public static final int SID = 0xBE;

    public int firstColumn;
    public int lastColumn;
    public int[] styles = new int[0];

    public LabelRecord() {
        super(null);
    }

    @Override
    public void read(Record record) {
        sourceWorkbook = record.getWorkbook();
        row = record.readUShort();
        firstColumn = record.readUShort();
        // Each cell takes a 2-byte format index, and the last 2 bytes are the last column. For
        // example, 8 bytes left gives 3 cells, and a short record gives none.
        int count = (record.available() - 2) / 2;
        styles = new int[Math.max(count, 0)];
        for (int i = 0; i < styles.length; i++) {
            styles[i] = record.readUShort();
        }
        lastColumn = record.readUShort();
        column = firstColumn;
        styleIndex = styles.length > 0 ? styles[0] : 0;
        // valueRef is the first cell whenever the record is not being written.
        valueRef = new ValueRef(row, firstColumn, styleIndex);
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return firstColumn;
    }

    @Override
    public int writeXml(Document document, Element parent) {
        ValueRef first = valueRef;
        // Each cell in turn is set as valueRef so the base class writes it. The first cell is put
        // back afterwards.
        for (int i = 0; i < styles.length; i++) {
            valueRef = new ValueRef(row, firstColumn + i, styles[i]);
            super.writeXml(document, parent);
        }
        valueRef = first;
        return 0;
    }

    @Override
    public int writeSax(TransformerHandler handler) {
        ValueRef first = valueRef;
        for (int i = 0; i < styles.length; i++) {
            valueRef = new ValueRef(row, firstColumn + i, styles[i]);
            super.writeSax(handler);
        }
        valueRef = first;
        return 0;
    }
}
