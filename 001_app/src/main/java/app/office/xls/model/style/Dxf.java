package app.office.xls.model.style;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.office.reader.workbook.StyleRecords;
import app.office.xls.io.Record;
import app.office.xls.model.cell.Fill;

/**
 * A differential format of a binary workbook (DXF record, as conditional formats and table styles
 * name them): its properties, written as a SpreadsheetML dxf with the font, number format, fill,
 * alignment and border parts it sets.
 */
public class Dxf {
    private static final String[] HORIZONTAL = {"general", "left", "center", "right", "fill", "justify",
            "centerContinuous", "distributed"};
    private static final String[] VERTICAL = {"top", "center", "bottom", "justify", "distributed"};

    private XfPropList props = new XfPropList();

    /** Reads the record after its 12-byte future-record header and flags word; the workbook counts it. */
    public void read(Record record) {
        // Skips the 12-byte header and the flags word, or fewer bytes when the record is shorter.
        XfPropList.readBytes(record, Math.min(14, record.available()));
        props = XfPropList.read(record);
        if (record.getWorkbook() != null) {
            // Each DXF read adds one to the workbook's count.
            record.getWorkbook().dxfCount++;
        }
    }

    private StyleNode toNode() {
        // Parts are added in the order SpreadsheetML's dxf element requires: font, numFmt, fill,
        // alignment, border. Reordering them yields markup that does not follow that sequence.
        StyleNode dxf = new StyleNode("dxf");
        if (props.hasAny(XfPropList.FONT_WEIGHT, XfPropList.ITALIC, XfPropList.STRIKE, XfPropList.UNDERLINE,
                XfPropList.FONT_SIZE, XfPropList.TEXT_COLOR, XfPropList.FONT_NAME)) {
            StyleNode font = dxf.add("font");
            if (props.has(XfPropList.FONT_WEIGHT)) {
                // A weight of 700 or more is written as bold.
                font.add("b").set("val", props.number(XfPropList.FONT_WEIGHT, 0, 2) >= 700 ? "1" : "0");
            }
            if (props.has(XfPropList.ITALIC)) {
                font.add("i").set("val", props.number(XfPropList.ITALIC, 0, 1) != 0 ? "1" : "0");
            }
            if (props.has(XfPropList.STRIKE)) {
                font.add("strike").set("val", props.number(XfPropList.STRIKE, 0, 1) != 0 ? "1" : "0");
            }
            if (props.has(XfPropList.UNDERLINE)) {
                int underline = props.number(XfPropList.UNDERLINE, 0, 2);
                // Values other than 1, 2, 0x21 and 0x22 are written as none.
                font.add("u").set("val", underline == 1 ? "single" : underline == 2 ? "double"
                        : underline == 0x21 ? "singleAccounting" : underline == 0x22 ? "doubleAccounting" : "none");
            }
            if (props.has(XfPropList.FONT_SIZE)) {
                // The size is in twentieths of a point, so 220 gives 11.0.
                font.add("sz").set("val", props.number(XfPropList.FONT_SIZE, 0, 4) / 20.0D);
            }
            if (props.has(XfPropList.TEXT_COLOR)) {
                font.addColor("color", props.color(XfPropList.TEXT_COLOR));
            }
            if (props.has(XfPropList.FONT_NAME)) {
                font.add("name").set("val", props.string(XfPropList.FONT_NAME));
            }
        }
        // numFmt needs both the id and the code; either one alone writes nothing.
        if (props.has(XfPropList.FORMAT_ID) && props.has(XfPropList.FORMAT_CODE)) {
            dxf.add("numFmt").set("numFmtId", props.number(XfPropList.FORMAT_ID, 0, 2))
                    .set("formatCode", props.string(XfPropList.FORMAT_CODE));
        }
        if (props.hasAny(XfPropList.FILL_PATTERN, XfPropList.FILL_FOREGROUND, XfPropList.FILL_BACKGROUND)) {
            StyleNode patternFill = dxf.add("fill").add("patternFill");
            if (props.has(XfPropList.FILL_PATTERN)) {
                int pattern = props.number(XfPropList.FILL_PATTERN, 0, 1);
                // A pattern past the end of the names table is written as none.
                patternFill.set("patternType", pattern < Fill.PATTERN_NAMES.length ? Fill.PATTERN_NAMES[pattern] : "none");
            }
            if (props.has(XfPropList.FILL_FOREGROUND)) {
                patternFill.addColor("fgColor", props.color(XfPropList.FILL_FOREGROUND));
            }
            if (props.has(XfPropList.FILL_BACKGROUND)) {
                patternFill.addColor("bgColor", props.color(XfPropList.FILL_BACKGROUND));
            }
        }
        if (props.hasAny(XfPropList.HORIZONTAL, XfPropList.VERTICAL, XfPropList.WRAP)) {
            StyleNode alignment = dxf.add("alignment");
            // Read even when the property is absent. The value is used only when the property is
            // set and falls within the table.
            int horizontal = props.number(XfPropList.HORIZONTAL, 0, 1);
            if (props.has(XfPropList.HORIZONTAL) && horizontal < HORIZONTAL.length) {
                // An index past HORIZONTAL leaves the attribute off rather than failing.
                alignment.set("horizontal", HORIZONTAL[horizontal]);
            }
            int vertical = props.number(XfPropList.VERTICAL, 0, 1);
            if (props.has(XfPropList.VERTICAL) && vertical < VERTICAL.length) {
                alignment.set("vertical", VERTICAL[vertical]);
            }
            if (props.has(XfPropList.WRAP)) {
                alignment.set("wrapText", props.number(XfPropList.WRAP, 0, 1) != 0 ? "1" : "0");
            }
        }
        if (props.hasAny(XfPropList.BORDER_LEFT, XfPropList.BORDER_RIGHT, XfPropList.BORDER_TOP,
                XfPropList.BORDER_BOTTOM, XfPropList.BORDER_DIAGONAL)) {
            StyleNode border = dxf.add("border");
            // Sides are added in the order the border element's schema requires: left, right, top,
            // bottom, diagonal.
            addSide(border, "left", XfPropList.BORDER_LEFT);
            addSide(border, "right", XfPropList.BORDER_RIGHT);
            addSide(border, "top", XfPropList.BORDER_TOP);
            addSide(border, "bottom", XfPropList.BORDER_BOTTOM);
            addSide(border, "diagonal", XfPropList.BORDER_DIAGONAL);
        }
        return dxf;
    }

    private void addSide(StyleNode border, String name, int type) {
        if (!props.has(type)) {
            return;
        }
        StyleNode side = border.add(name);
        int style = props.borderStyle(type);
        // Style 0, or one past the names table, writes the side element with no style and no
        // colour.
        if (style > 0 && style < StyleRecords.STYLE_NAMES.length) {
            side.set("style", StyleRecords.STYLE_NAMES[style]);
            side.addColor("color", props.color(type));
        }
    }

    public void toSax(TransformerHandler handler) throws SAXException {
        toNode().toSax(handler);
    }

    public void toXml(Document document, Element parent) {
        toNode().toXml(document, parent);
    }
}
