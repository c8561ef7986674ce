package xls.format.style;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.office.xls.io.Record;

/**
 * A record of the binary workbook that is read from its BIFF data and written out as the matching
 * SpreadsheetML element, into a DOM tree or to a SAX handler.
 */
public abstract class BiffRecord {

    /**
     * Reads the record's data into fields; toXml and toSax write from those fields.
     */
    public abstract void read(Record record);

    /** The BIFF record identifier. */
    public abstract int getRecordId();

    /**
     * Adds the element under parent.
     */
    public abstract int toXml(Document document, Element parent);

    /**
     * Sends the same element as SAX events.
     */
    public abstract int toSax(TransformerHandler handler);
}
