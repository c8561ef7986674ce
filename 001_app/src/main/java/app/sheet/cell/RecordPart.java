package app.sheet.cell;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.office.xls.io.RecordStream;
import xls.format.style.SeriesPoint;

/**
 * A part of a binary workbook read from a run of its records and written out as SpreadsheetML,
 * into a DOM tree or to a SAX handler.
 */
public abstract class RecordPart extends SeriesPoint {

    protected RecordPart() {
        super(null);
    }

    /** Reads the part from the stream's next records; returns whether they were there. */
    public abstract boolean read(RecordStream stream);

    public abstract int write(Document document, Element parent);

    public abstract int write(TransformerHandler handler);

    @Override
    public int writeXml(Document document, Element parent) {
        return write(document, parent);
    }

    @Override
    public int writeSax(TransformerHandler handler) {
        return write(handler);
    }
}
