package app.sheet.cell;

import app.office.xls.io.RecordStream;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import xls.format.style.SeriesPoint;

/**
 * A part of a binary workbook made of one or more records: it takes its records from the stream
 * and writes itself as SpreadsheetML, through DOM or through SAX. A part that is a cell (a formula
 * with its records) is a cell's value, so parts are cell points; a part with no cell position
 * leaves it at 0.
 */
public abstract class RecordPart extends SeriesPoint {

    protected RecordPart() {
        super(null);
    }

    /** Takes this part's records from the stream; false when they are not there. */
    public abstract boolean read(RecordStream stream);

    /** Appends this part under parent; returns 0. */
    public abstract int write(Document document, Element parent);

    public abstract int write(TransformerHandler handler);
}
