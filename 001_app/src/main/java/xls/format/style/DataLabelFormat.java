package xls.format.style;

import app.office.xls.io.Record;
import app.xls.chart.model.Color2;

/** The area fill (0x100A) of a chart part: foreground and background colours, pattern and flags. */
public class DataLabelFormat {

    public Color2 foreground = new Color2();
    public Color2 background = new Color2();
    public int pattern;
    public boolean auto;
    public boolean invertNegative;

    public void read(Record record) {
        // Fields are read in this order: foreground, background, pattern, flags.
        foreground.read(record);
        background.read(record);
        pattern = record.readUShort();
        int flags = record.readUShort();
        // Bit 0 marks the fill as automatic, bit 1 as inverted for negative values.
        auto = (flags & 1) != 0;
        invertNegative = (flags & 2) != 0;
    }
}
