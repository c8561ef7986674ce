package app.sheet.cell;

import java.util.ArrayList;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.office.xls.io.Record;
import app.office.xls.io.RecordStream;
import app.office.xls.model.style.StyleNode;

/**
 * The workbook's table styles (TABLESTYLES, then per style TABLESTYLE and its TABLESTYLEELEMENTs):
 * the default table and pivot style names and each style's elements (a part of the table, its
 * stripe size and the differential format it takes); written as SpreadsheetML tableStyles.
 */
public class TableStyles {
    private static final int TABLE_STYLES = 0x088E;
    private static final int TABLE_STYLE = 0x088F;
    private static final int TABLE_STYLE_ELEMENT = 0x0890;
    private static final String[] ELEMENT_TYPES = {"wholeTable", "headerRow", "totalRow", "firstColumn",
            "lastColumn", "firstRowStripe", "secondRowStripe", "firstColumnStripe", "secondColumnStripe",
            "firstHeaderCell", "lastHeaderCell", "firstTotalCell", "lastTotalCell", "firstSubtotalColumn",
            "secondSubtotalColumn", "thirdSubtotalColumn", "firstSubtotalRow", "secondSubtotalRow",
            "thirdSubtotalRow", "blankRow", "firstColumnSubheading", "secondColumnSubheading",
            "thirdColumnSubheading", "firstRowSubheading", "secondRowSubheading", "thirdRowSubheading",
            "pageFieldLabels", "pageFieldValues"};

    private String defaultTableStyle;
    private String defaultPivotStyle;
    private final ArrayList<StyleNode> styles = new ArrayList<>();

    /** Reads the table styles at the head of the stream; false when they are not there. */
    public boolean read(RecordStream stream) {
        // Without TABLESTYLES nothing more is read and false is returned.
        Record record = stream.findRecord(TABLE_STYLES);
        if (record == null) {
            return false;
        }
        skip(record, 16);
        int tableLength = record.readUShort();
        int pivotLength = record.readUShort();
        // Both lengths count UTF-16 units; the table style name comes before the pivot style name.
        defaultTableStyle = chars(record, tableLength);
        defaultPivotStyle = chars(record, pivotLength);
        Record style;
        while ((style = stream.findRecord(TABLE_STYLE)) != null) {
            skip(style, 12);
            // Flag bit 1 (value 2) sets pivot and bit 2 (value 4) sets table. The two ushorts
            // after the flags are read and dropped.
            int flags = style.readUShort();
            style.readUShort();
            style.readUShort();
            String name = chars(style, style.readUShort());
            StyleNode node = new StyleNode("tableStyle").set("name", name)
                    .set("pivot", (flags & 2) != 0 ? "1" : "0").set("table", (flags & 4) != 0 ? "1" : "0");
            Record element;
            // Elements belong to the style just read until findRecord returns null.
            while ((element = stream.findRecord(TABLE_STYLE_ELEMENT)) != null) {
                skip(element, 12);
                int type = readInt(element);
                int size = readInt(element);
                int dxf = readInt(element);
                // Element types outside the name table are consumed but not written.
                if (type >= 0 && type < ELEMENT_TYPES.length) {
                    StyleNode child = node.add("tableStyleElement").set("type", ELEMENT_TYPES[type]);
                    // A size of 1 or less is not written.
                    if (size > 1) {
                        child.set("size", size);
                    }
                    child.set("dxfId", dxf);
                }
            }
            // Count is the number of elements kept, not the number read.
            node.set("count", node.childCount());
            styles.add(node);
        }
        return true;
    }

    private static void skip(Record record, int count) {
        // Stops at the end of the record, so a short record is never read past.
        for (int i = 0; i < count && record.available() > 0; i++) {
            record.readUByte();
        }
    }

    private static int readInt(Record record) {
        int low = record.readUShort();
        // Little-endian, low word first: 0x0001 then 0x0002 gives 0x00020001.
        return low | (record.readUShort() << 16);
    }

    private static String chars(Record record, int count) {
        StringBuilder builder = new StringBuilder(count);
        // Reads UTF-16 units and stops early once fewer than two bytes remain.
        for (int i = 0; i < count && record.available() >= 2; i++) {
            builder.append((char) record.readUShort());
        }
        return builder.toString();
    }

    private StyleNode toNode() {
        StyleNode node = new StyleNode("tableStyles").set("count", styles.size());
        // Null or empty default names are left out of the output.
        if (defaultTableStyle != null && !defaultTableStyle.isEmpty()) {
            node.set("defaultTableStyle", defaultTableStyle);
        }
        if (defaultPivotStyle != null && !defaultPivotStyle.isEmpty()) {
            node.set("defaultPivotStyle", defaultPivotStyle);
        }
        for (StyleNode style : styles) {
            node.add(style);
        }
        return node;
    }

    public void toSax(TransformerHandler handler) throws SAXException {
        toNode().toSax(handler);
    }

    public void toXml(Document document, Element parent) {
        toNode().toXml(document, parent);
    }
}
