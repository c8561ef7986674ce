package xls.format.style;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.office.xls.io.Record;
import app.office.xls.model.data.ValueRef;
import app.office.xls.sax.SaxAttributes;
import app.workbook.Workbook2;

/**
 * One data point of a chart series: a cell record that starts with its row, column and format index.
 */
public abstract class SeriesPoint implements Cloneable {

    protected final Workbook2 workbook;
    public int row;
    public int column;
    public int styleIndex;

    protected SeriesPoint(Workbook2 workbook) {
        this.workbook = workbook;
    }

    /**
     * Subclasses call this first: row, column and format index are the record's first 6 bytes.
     */
    public void read(Record record) {
        row = record.readUShort();
        column = record.readUShort();
        styleIndex = record.readUShort();
        // Until read runs, valueRef is a default ValueRef.
        valueRef = new ValueRef(row, column, styleIndex);
        // Kept for writing when the point was built without a workbook.
        sourceWorkbook = record.getWorkbook();
    }

    /** The record's cell and format; set by read. */
    public ValueRef valueRef = new ValueRef();

    /** The workbook the record was read from, for records made without one. */
    protected Workbook2 sourceWorkbook;

    @Override
    public SeriesPoint clone() throws CloneNotSupportedException {
        SeriesPoint copy = (SeriesPoint) super.clone();
        // valueRef is copied so the copy's cell can change on its own; the workbook stays shared.
        copy.valueRef = valueRef.clone();
        return copy;
    }

    /** The t attribute of the cell written out; null for a number or an empty cell. */
    protected String getValueType() {
        return null;
    }

    /** The cell's value as written in its v element; null writes none. */
    protected String getValueText() {
        return null;
    }

    private String getStyleText() {
        // A workbook given at construction wins over the one the record came from.
        Workbook2 book = workbook != null ? workbook : sourceWorkbook;
        // With no workbook or a negative index, the s attribute is left out.
        if (book == null || valueRef.styleIndex < 0) {
            return null;
        }
        // The record's format index is mapped to the workbook's XF index.
        return String.valueOf(book.getXfIndex(valueRef.styleIndex));
    }

    /** Writes the cell as a SpreadsheetML c element with its v under parent. */
    public int writeXml(Document document, Element parent) {
        Element cell = document.createElement("c");
        cell.setAttribute("r", valueRef.getAddress().formatAsString());
        String style = getStyleText();
        if (style != null) {
            cell.setAttribute("s", style);
        }
        String type = getValueType();
        if (type != null) {
            cell.setAttribute("t", type);
        }
        String text = getValueText();
        // Inline strings go into is/t, other values into v; null text writes an empty c element.
        if (text != null && "inlineStr".equals(type)) {
            Element is = document.createElement("is");
            Element t = document.createElement("t");
            t.setTextContent(text);
            is.appendChild(t);
            cell.appendChild(is);
        } else if (text != null) {
            Element v = document.createElement("v");
            v.setTextContent(text);
            cell.appendChild(v);
        }
        parent.appendChild(cell);
        // Always returns 0.
        return 0;
    }

    /** Writes the cell as a SpreadsheetML c element with its v to a SAX handler. */
    public int writeSax(TransformerHandler handler) {
        try {
            SaxAttributes attributes = new SaxAttributes();
            // Attributes must be complete before startElement sends them.
            attributes.add("r", valueRef.getAddress().formatAsString());
            String style = getStyleText();
            if (style != null) {
                attributes.add("s", style);
            }
            String type = getValueType();
            if (type != null) {
                attributes.add("t", type);
            }
            handler.startElement("", "", "c", attributes);
            String text = getValueText();
            if (text != null && "inlineStr".equals(type)) {
                handler.startElement("", "", "is", new SaxAttributes());
                handler.startElement("", "", "t", new SaxAttributes());
                handler.characters(text.toCharArray(), 0, text.length());
                handler.endElement("", "", "t");
                handler.endElement("", "", "is");
            } else if (text != null) {
                handler.startElement("", "", "v", new SaxAttributes());
                handler.characters(text.toCharArray(), 0, text.length());
                handler.endElement("", "", "v");
            }
            handler.endElement("", "", "c");
        } catch (SAXException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
