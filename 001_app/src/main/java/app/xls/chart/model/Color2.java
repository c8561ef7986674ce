package app.xls.chart.model;

import app.office.xls.io.Record;

/** An RGB colour of a chart record: red, green and blue bytes and one unused byte. */
public class Color2 {

    public int red;
    public int green;
    public int blue;

    public void read(Record record) {
        red = record.readUByte();
        green = record.readUByte();
        blue = record.readUByte();
        // The fourth byte is unused, but it is still read so the reader ends past the whole
        // colour.
        record.readUByte();
    }
}
