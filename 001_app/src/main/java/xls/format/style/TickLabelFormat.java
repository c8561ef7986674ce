package xls.format.style;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.office.xls.io.Record;
import app.xls.chart.model.Color2;

/**
 * Tick marks and labels of an axis (0x101E): major and minor mark kinds, label position, label
 * colour, text direction (0 horizontal, 1 stacked, 2 and 3 turned 90 degrees), reading order and
 * rotation, which holds unless auto is set.
 */
public class TickLabelFormat {

    private static final String[] MARKS = {"none", "in", "out", "cross"};
    private static final String[] POSITIONS = {"none", "low", "high", "nextTo"};

    public int majorMark;
    public int minorMark;
    public int labelPosition;
    public int backgroundMode;
    public Color2 color = new Color2();
    public boolean autoColor;
    public boolean auto;
    public int textDirection;
    public int wrapMode;
    public int colorIndex;
    public int rotation;

    public void read(Record record) {
        majorMark = record.readUByte();
        minorMark = record.readUByte();
        labelPosition = record.readUByte();
        backgroundMode = record.readUByte();
        color.read(record);
        for (int i = 0; i < 16; i++) {
            record.readUByte();
        }
        int flags = record.readUShort();
        autoColor = (flags & 0x1) != 0;
        textDirection = (flags >> 2) & 0x7;
        auto = (flags & 0x20) != 0;
        wrapMode = (flags >> 14) & 0x3;
        colorIndex = record.readUShort();
        rotation = record.readUShort();
    }

    /** c:majorTickMark, c:minorTickMark and c:tickLblPos under the axis element. */
    public void writeXml(Document document, Element element) {
        append(document, element, "c:majorTickMark", MARKS, majorMark);
        append(document, element, "c:minorTickMark", MARKS, minorMark);
        append(document, element, "c:tickLblPos", POSITIONS, labelPosition);
    }

    private static void append(Document document, Element element, String tag, String[] values, int value) {
        if (value >= 0 && value < values.length) {
            Element child = document.createElement(tag);
            child.setAttribute("val", values[value]);
            element.appendChild(child);
        }
    }
}
