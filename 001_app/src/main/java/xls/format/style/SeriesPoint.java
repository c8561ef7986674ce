package xls.format.style;

import app.office.xls.io.Record;
import app.workbook.Workbook2;

/**
 * One data point of a chart series: a cell record that starts with its row, column and format index.
 */
public abstract class SeriesPoint {

    protected final Workbook2 workbook;
    public int row;
    public int column;
    public int styleIndex;

    protected SeriesPoint(Workbook2 workbook) {
        this.workbook = workbook;
    }

    public void read(Record record) {
        row = record.readUShort();
        column = record.readUShort();
        styleIndex = record.readUShort();
    }
}
