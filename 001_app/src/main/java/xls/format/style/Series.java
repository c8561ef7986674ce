package xls.format.style;

import java.util.Vector;

import app.office.xls.io.Record;

/**
 * A series of chart data (0x1065): which data it holds (1 values, 2 categories, 3 bubble sizes)
 * and the data points read after it.
 */
public class Series {

    public int type;
    /**
     * read sets only the type; points are added afterwards.
     */
    public Vector<SeriesPoint> points = new Vector<SeriesPoint>();

    public void read(Record record) {
        type = record.readUShort();
    }
}
