package app.xls.chart.model;

import app.office.xls.io.Record;
import app.office.xls.model.cell.Border;
import app.office.xls.model.cell.Fill;
import app.office.xls.util.XlsUtil;
import app.workbook.Workbook2;
import app.workbook.style.CharFormat;

/**
 * The part of a cell format record after its font, number format and protection words: alignment,
 * text rotation, indent, shrink-to-fit, which attribute groups the format sets (apply*), and its
 * border and fill, kept in the workbook's tables under borderIndex and fillIndex.
 */
public class PlainXf implements Cloneable {

    public int biffVersion;
    public int sheetVersion;

    public int horizontalAlign;
    public int verticalAlign;
    public boolean wrapText;
    public int rotation;
    public int indent;
    public boolean shrinkToFit;

    public boolean applyNumberFormat;
    public boolean applyFont;
    public boolean applyAlignment;
    public boolean applyBorder;
    public boolean applyFill;

    public int borderIndex;
    public int fillIndex;

    public PlainXf(int biffVersion, int sheetVersion) {
        this.biffVersion = biffVersion;
        this.sheetVersion = sheetVersion;
    }

    /**
     * Reads the record from its alignment byte on: the BIFF8 layout (version 0x0600 and above)
     * or the BIFF5/7 one, whose rotation is one of four orientations and which has no indent.
     */
    public void read(Record record) {
        int align = record.readUByte();
        horizontalAlign = XlsUtil.getBits(align, 0, 2);
        wrapText = XlsUtil.isBitSet(align, 3);
        verticalAlign = XlsUtil.getBits(align, 4, 6);
        int used;
        // Both layouts fill this border. The fill is made whole inside each branch.
        Border border = new Border();
        Fill fill;
        if (biffVersion >= 0x0600) {
            rotation = record.readUByte();
            int indentFlags = record.readUByte();
            indent = XlsUtil.getBits(indentFlags, 0, 3);
            shrinkToFit = XlsUtil.isBitSet(indentFlags, 4);
            // In BIFF8 the attribute-used flags have a byte of their own. Bits 2 to 6 are read
            // after the branch.
            used = record.readUByte();
            int sides = readInt(record);
            int colors = readInt(record);
            int pattern = record.readUShort();
            border.leftStyle = XlsUtil.getBits(sides, 0, 3);
            border.rightStyle = XlsUtil.getBits(sides, 4, 7);
            border.topStyle = XlsUtil.getBits(sides, 8, 11);
            border.bottomStyle = XlsUtil.getBits(sides, 12, 15);
            border.leftColor = sideColor(border.leftStyle, XlsUtil.getBits(sides, 16, 22));
            border.rightColor = sideColor(border.rightStyle, XlsUtil.getBits(sides, 23, 29));
            // BIFF: 1 top-left to bottom-right (down), 2 bottom-left to top-right (up), 3 both
            int diagonals = XlsUtil.getBits(sides, 30, 31);
            // diagonalMode counts the two single directions the other way round, so BIFF 1 becomes
            // 2 and 2 becomes 1. 0 (none) and 3 (both) are kept.
            border.diagonalMode = diagonals == 1 ? 2 : diagonals == 2 ? 1 : diagonals;
            border.topColor = sideColor(border.topStyle, XlsUtil.getBits(colors, 0, 6));
            border.bottomColor = sideColor(border.bottomStyle, XlsUtil.getBits(colors, 7, 13));
            border.indexedColor = XlsUtil.getBits(colors, 14, 20);
            border.diagonalStyle = XlsUtil.getBits(colors, 21, 24);
            hasExtension = XlsUtil.isBitSet(colors, 25);
            // The arguments are the pattern, then the two colour indexes. The BIFF5/7 branch keeps
            // the same order.
            fill = new Fill(XlsUtil.getBits(colors, 26, 31), XlsUtil.getBits(pattern, 0, 6),
                    XlsUtil.getBits(pattern, 7, 13));
        } else {
            int orientation = record.readUByte();
            // In BIFF5/7 the attribute-used flags share the orientation byte, at the same bit
            // positions 2 to 6 as in BIFF8.
            used = orientation;
            // Orientations are put on the BIFF8 rotation scale: 255 is stacked letters, 90 and 180
            // are turned text. After this, both layouts read alike.
            switch (orientation & 3) {
                case 1:
                    rotation = 255;
                    break;
                case 2:
                    rotation = 90;
                    break;
                case 3:
                    rotation = 180;
                    break;
                default:
                    rotation = 0;
            }
            // In this layout the fill and the bottom border share one 32-bit word, and the other
            // three sides share the next one.
            int fillBottom = readInt(record);
            int sides = readInt(record);
            fill = new Fill(XlsUtil.getBits(fillBottom, 16, 21), XlsUtil.getBits(fillBottom, 0, 6),
                    XlsUtil.getBits(fillBottom, 7, 13));
            border.bottomStyle = XlsUtil.getBits(fillBottom, 22, 24);
            border.bottomColor = sideColor(border.bottomStyle, XlsUtil.getBits(fillBottom, 25, 31));
            border.topStyle = XlsUtil.getBits(sides, 0, 2);
            border.leftStyle = XlsUtil.getBits(sides, 3, 5);
            border.rightStyle = XlsUtil.getBits(sides, 6, 8);
            border.topColor = sideColor(border.topStyle, XlsUtil.getBits(sides, 9, 15));
            border.leftColor = sideColor(border.leftStyle, XlsUtil.getBits(sides, 16, 22));
            border.rightColor = sideColor(border.rightStyle, XlsUtil.getBits(sides, 23, 29));
        }
        applyNumberFormat = XlsUtil.isBitSet(used, 2);
        applyFont = XlsUtil.isBitSet(used, 3);
        applyAlignment = XlsUtil.isBitSet(used, 4);
        applyBorder = XlsUtil.isBitSet(used, 5);
        applyFill = XlsUtil.isBitSet(used, 6);
        Workbook2 workbook = record.getWorkbook();
        // Only the indexes the workbook returns are kept. The border and fill are added whether or
        // not applyBorder or applyFill is set.
        borderIndex = workbook.addBorder(border);
        fillIndex = workbook.addFill(fill);
    }

    private static int readInt(Record record) {
        int low = record.readUShort();
        // The value is little-endian, so the first short is the low half. For example, 0x1234 then
        // 0xABCD gives 0xABCD1234.
        return low | (record.readUShort() << 16);
    }

    /** A side without a line keeps no colour, so equal borders compare equal. */
    private static CharFormat sideColor(int style, int index) {
        return style == 0 ? new CharFormat() : CharFormat.indexed(index);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this is never reached.
            throw new AssertionError(e);
        }
    }

    /** Whether an XF extension record (full colours) follows for this format (BIFF8). */
    public boolean hasExtension;
}
