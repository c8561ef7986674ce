package app.office.xls.model.style;

import java.util.ArrayList;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.office.xls.io.Record;
import app.sheet.cell.StyleSheet2;
import app.workbook.Workbook2;

/**
 * The workbook's own palette (PALETTE record): the colours of indexes 8 on, which the workbook
 * takes over the built-in ones; written as SpreadsheetML indexedColors (all 64 indexes).
 */
public class ColorPalette {
    /** "RRGGBB" per colour, index 8 first. */
    private final ArrayList<String> colors = new ArrayList<>();

    /** Reads the colour count, then each colour's red, green and blue bytes and a reserved one. */
    public void read(Record record) {
        // Reads up to count colours, stopping when fewer than 4 bytes remain.
        int count = record.readUShort();
        Workbook2 workbook = record.getWorkbook();
        for (int i = 0; i < count && record.available() >= 4; i++) {
            int red = record.readUByte();
            int green = record.readUByte();
            int blue = record.readUByte();
            record.readUByte();
            String color = String.format("%02X%02X%02X", red, green, blue);
            colors.add(color);
            if (workbook != null) {
                // Record colours start at index 8, because indexes 0 to 7 are not in the record.
                workbook.paletteColors.put(8 + i, color);
            }
        }
    }

    /** Hands each colour ("RRGGBB") on in index order, from index 8. */
    public void forEachColor(StyleSheet2.StringConsumer consumer) {
        for (String color : colors) {
            consumer.accept(color);
        }
    }

    private StyleNode toNode() {
        StyleNode indexed = new StyleNode("indexedColors");
        // The first 8 indexes always come from the built-in palette.
        for (int i = 0; i < 8; i++) {
            indexed.add("rgbColor").set("rgb", Workbook2.DEFAULT_PALETTE[i]);
        }
        for (int i = 8; i < Workbook2.DEFAULT_PALETTE.length; i++) {
            // A record colour gains an FF alpha prefix. Indexes the record does not reach keep the
            // built-in colour; for example, with 2 record colours only indexes 8 and 9 come from
            // the record.
            indexed.add("rgbColor").set("rgb", i - 8 < colors.size() ? "FF" + colors.get(i - 8) : Workbook2.DEFAULT_PALETTE[i]);
        }
        return indexed;
    }

    public void toSax(TransformerHandler handler) throws SAXException {
        toNode().toSax(handler);
    }

    public void toXml(Document document, Element parent) {
        toNode().toXml(document, parent);
    }
}
