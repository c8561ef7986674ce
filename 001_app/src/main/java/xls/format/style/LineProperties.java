package xls.format.style;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.office.xls.io.Record;
import app.xls.chart.model.Color2;

/**
 * A chart line (0x1007): colour, pattern (0 solid, 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot,
 * 5 none, 6 to 8 grey shades), weight (-1 hairline, 0 narrow, 1 medium, 2 wide) and flags.
 */
public class LineProperties {

    /**
     * Indexes match pattern codes 0 to 4.
     */
    private static final String[] DASHES = {"solid", "dash", "sysDot", "dashDot", "sysDashDotDot"};

    public Color2 color = new Color2();
    public int pattern;
    public int weight;
    public boolean auto;
    public boolean axisOn;
    public boolean autoColor;
    public int colorIndex;

    public void read(Record record) {
        color.read(record);
        pattern = record.readUShort();
        // Weight is signed: the short cast turns 0xFFFF into -1, hairline.
        weight = (short) record.readUShort();
        int flags = record.readUShort();
        // Bit 0 means automatic, bit 2 axis shown, bit 3 automatic colour; bit 1 is not read.
        auto = (flags & 0x1) != 0;
        axisOn = (flags & 0x4) != 0;
        autoColor = (flags & 0x8) != 0;
        colorIndex = record.readUShort();
    }

    /** The line as a:ln under a c:spPr element: width in EMU, then no fill or a solid colour and dash. */
    public void writeXml(Document document, Element spProperties) {
        Element line = document.createElement("a:ln");
        spProperties.appendChild(line);
        // Width in EMU: any weight below 0 gives 3175; otherwise (weight+1)*12700, so narrow is
        // 12700, medium 25400 and wide 38100.
        line.setAttribute("w", String.valueOf(weight < 0 ? 3175 : (weight + 1) * 12700));
        // Pattern 5 draws no line: there is no fill and no dash.
        if (pattern == 5) {
            line.appendChild(document.createElement("a:noFill"));
            return;
        }
        Element solidFill = document.createElement("a:solidFill");
        line.appendChild(solidFill);
        Element rgb = document.createElement("a:srgbClr");
        // Two hex digits per channel, e.g. 255, 0, 128 gives FF0080.
        rgb.setAttribute("val", String.format("%02X%02X%02X", color.red, color.green, color.blue));
        solidFill.appendChild(rgb);
        // Grey-shade patterns 6 to 8 get a solid colour with no prstDash.
        if (pattern < DASHES.length) {
            Element dash = document.createElement("a:prstDash");
            dash.setAttribute("val", DASHES[pattern]);
            line.appendChild(dash);
        }
    }
}
