package app.office.xls.model.style;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.office.xls.io.Record;
import app.xls.chart.model.XlString;

/**
 * A number format of a binary workbook (FORMAT record): its index and its format code, written as
 * a SpreadsheetML numFmt.
 */
public class NumFormat {
    public int formatIndex;
    public XlString formatCode;

    /**
     * Reads the index, then the code: a two-byte-count Unicode string, or a short ANSI one when the
     * workbook is known to be older than BIFF8.
     */
    public void read(Record record) {
        formatIndex = record.readUShort();
        int version = record.getWorkbook() == null ? 0 : record.getWorkbook().biffVersion;
        boolean biff8 = version == 0 || version >= 0x0600;
        formatCode = new XlString(biff8 ? XlString.StringType.XLUnicodeString : XlString.StringType.ShortXLAnsiString);
        formatCode.read(record);
    }

    private StyleNode toNode() {
        return new StyleNode("numFmt").set("numFmtId", formatIndex).set("formatCode", formatCode.getText());
    }

    public void toSax(TransformerHandler handler) throws SAXException {
        toNode().toSax(handler);
    }

    public void toXml(Document document, Element parent) {
        toNode().toXml(document, parent);
    }
}
