package app.sheet.cell;

import app.office.xls.io.RecordStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A part of a chart read from the records of the chart's BIFF stream.
 */
public abstract class ChartComponent {

    /** Reads the component from the stream's next records; returns whether its leading record was there. */
    public abstract boolean readRecords(RecordStream recordStream);

    /** Writes the component as DrawingML chart XML under element; nothing by default. */
    public int writeXml(Document document, Element element) {
        // By default nothing is written and 0 is returned.
        return 0;
    }
}
