package app.sheet;

import java.util.Vector;

import app.doc.core.xls.Drawing;
import app.doc.core.xls.EscherClientAnchorRecord;

/**
 * The shapes of a sheet's drawing: one for each client anchor (0xF010) in its Escher records,
 * containers walked into.
 */
public final class ShapeFactory {

    /**
     * Escher record type of a client anchor, whose 18-byte body holds nine 16-bit fields.
     */
    private static final int CLIENT_ANCHOR = 0xF010;

    private ShapeFactory() {
    }

    public static void createShapes(ExcelReaderContext context, Vector<SheetShape> shapes, Drawing drawing) {
        if (drawing == null || drawing.data == null) {
            return;
        }
        byte[] data = drawing.data;
        int pos = 0;
        // Each record has an 8-byte header: options, type, then a 32-bit little-endian length.
        while (pos + 8 <= data.length) {
            int options = u16(data, pos);
            int type = u16(data, pos + 2);
            // A length with its top bit set reads as negative here; the walk stops on it instead
            // of stepping back.
            int length = u16(data, pos + 4) | (u16(data, pos + 6) << 16);
            pos += 8;
            // Version 0xF marks a container. Only its header is skipped, so the next pass reads
            // its first child.
            if ((options & 0x0F) == 0x0F) {
                continue;
            }
            // A body shorter than 18 bytes or running past the data gives no shape, but it is
            // still stepped over.
            if (type == CLIENT_ANCHOR && length >= 18 && pos + 18 <= data.length) {
                EscherClientAnchorRecord anchor = new EscherClientAnchorRecord();
                // Values over 32767 turn negative in the short cast.
                anchor.setFlag((short) u16(data, pos));
                anchor.setCol1((short) u16(data, pos + 2));
                anchor.setDx1((short) u16(data, pos + 4));
                anchor.setRow1((short) u16(data, pos + 6));
                anchor.setDy1((short) u16(data, pos + 8));
                anchor.setCol2((short) u16(data, pos + 10));
                anchor.setDx2((short) u16(data, pos + 12));
                anchor.setRow2((short) u16(data, pos + 14));
                anchor.setDy2((short) u16(data, pos + 16));
                shapes.add(new SheetShape(anchor));
            }
            if (length < 0) {
                break;
            }
            pos += length;
        }
    }

    /**
     * Little-endian: the bytes 0x34 0x12 read as 0x1234.
     */
    private static int u16(byte[] data, int pos) {
        return (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8);
    }
}
