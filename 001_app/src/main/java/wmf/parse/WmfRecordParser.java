/*
 * Parses an EMF record stream and replays it onto a WmfCanvas. readRecords checks the header, sets
 * the canvas transform from the header's frame, bounds and device sizes, and sizes the object
 * table by the header's handle count. It then loops record by record, reading each record's
 * fields, transforming coordinates through the canvas transform and calling a drawing or state
 * method on the canvas. Pens, brushes and fonts go into the object table by index and are picked
 * later by select records. The point-list helpers bound their reads with checkItems against the
 * record size that the loop keeps in recordLength.
 */
package wmf.parse;

import breaking.DocumentContext;
import app.office.wmf.io.RecordReader;
import app.office.wmf.model.PointF2;
import app.office.wmf.model.RecordHeader;
import app.office.wmf.model.RenderTarget;
import app.office.wmf.model.Size;
import app.office.wmf.model.emf.BitmapInfo;
import app.office.wmf.model.emf.ExtPen;
import app.office.wmf.model.emf.ObjectTable;
import app.office.wmf.model.emf.StockObjects;
import app.office.wmf.model.emf.WmfCanvas;
import app.office.wmf.model.gdi.Brush;
import app.office.wmf.model.gdi.DibTarget;
import app.office.wmf.model.gdi.Font;
import app.office.wmf.model.gdi.PatternBrush;
import app.office.wmf.model.gdi.Pen;
import app.office.wmf.model.record.SmallTextOutRecord;
import app.office.wmf.model.record.TextOutRecord;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;

/**
 * State lives for one readRecords call: the canvas, the object table and the current record size
 * that the helpers' checks rely on.
 */
public class WmfRecordParser implements ReaderImplementor, CaretPosition{

    /**
     * Set from the target at the start of readRecords; the point-list helpers get the same canvas
     * as a parameter.
     */
    private WmfCanvas canvas;

    /**
     * Only kept for passing to createFont on font records; WmfReader constructs the parser with
     * null here.
     */
    private DocumentContext documentContext;


    public WmfRecordParser(DocumentContext documentContext) {
        this.documentContext = documentContext;
    }

    private StockObjects stockObjects = new StockObjects();
    /**
     * Created anew in each readRecords call with the header's handle count; pens, brushes and
     * fonts are stored and selected by their record index.
     */
    private ObjectTable objectTable;
    /**
     * Size of the record now being parsed, set before each record's branch runs; checkItems
     * measures the remaining room against it.
     */
    private int recordLength = Integer.MAX_VALUE;

    /**
     * Throws when count is negative or when count items of itemSize bytes would run past the rest
     * of the record, recordLength minus reader.position(). The product is taken in long, so a
     * large count cannot wrap, and with itemSize 0 only a negative count is rejected. Example:
     * recordLength 100, position 28, count 10 and itemSize 8 need 80 bytes against 72 left, so it
     * throws.
     */
    private void checkItems(RecordReader reader, long count, int itemSize) throws IOException {
        if (count < 0 || count * itemSize > (long) recordLength - reader.position())
            throw new IOException("record data exceeds record size");
    }


    /**
     * <p/>
     * 读取全部记录并绘制到画布
     *
     * @param reader   读取器
     * @param target   渲染结果
     * @param metaType 首条记录类型，必须为1
     */
    @Override
    public int readRecords(RecordReader reader, RenderTarget target, int metaType) {
        // The target must be a WmfCanvas; any other type fails the cast, and that failure is
        // caught below like any parse error.
        canvas = (WmfCanvas )target;

        try {
            if (metaType != 1)
                throw new IOException("corrupted header");

            // headerSize is used only after the fixed fields are read, to skip whatever the header
            // holds beyond them.
            int headerSize = reader.readInt();
            Rect frame = reader.readRect();
            Rect bounds = reader.readRect();
            int signatures = reader.readInt(); // ' EMF'
            if (signatures != 0x464d4520)
                throw new IOException("corrupted header signature");

            int version = reader.readInt();
            if (version != 0x10000)
                throw new IOException("unsupported version");

            reader.readUnsignedInt(); // EMF file size

            int records = (int) reader.readUnsignedInt(); // number of records
            // The handle count sets the capacity of the object table built below.
            int handles = (int) reader.readUnsignedShort(); // number of handles
            reader.readWord();
            long descriptionLength = reader.readUnsignedInt(); // length of the optional description
            reader.readUnsignedInt(); // offset of the optional description
            reader.readUnsignedInt(); // palette entries
            int deviceX = reader.readInt(); // device pixels x size
            int deviceY = reader.readInt(); // device pixels y size
            int millimeterX = reader.readInt(); // device millimeters x size
            int millimeterY = reader.readInt(); // device millimeters y size

            // Moves to the end of the header as headerSize gives it, passing over the optional
            // description and any trailing fields; if everything up to headerSize has already been
            // read, nothing is skipped.
            if (headerSize > reader.position()) {
                reader.skip(headerSize - reader.position());
            }
            objectTable = new ObjectTable(handles);

            // The canvas is reset first and then given the frame, bounds and device sizes from
            // this header, so the transform is set up before any record uses it.
            canvas.reset();
            canvas.getTransform().setFrame(frame);
            canvas.getTransform().setBounds(bounds);
            canvas.getTransform().setDevice(deviceX, deviceY, millimeterX, millimeterY);



            // The loop ends only on an EMR_EOF record; every other way out is an exception, which
            // the catch below takes.
            boolean recordsLeft = true;
            while (recordsLeft) {

                // Marks the start of the record; the skip after the switch uses reader.position()
                // together with the record size to reach the next record.
                reader.mark(0);
                int elementId = reader.readInt();
                int elementLength = reader.readInt(); // Record size
                // Updating this before the branch runs keeps each checkItems call within the
                // record being parsed.
                recordLength = elementLength;

                String msg = "read next emf element type " + elementId;

                switch (elementId) {

                    case 1: // EMR_HEADER
                        // A second header ends parsing through the catch below; whatever was drawn
                        // before it stays on the canvas.
                        throw new IOException("unexpected header record");
                    case 2: // EMR_POLYBEZIER
                        readPolyBezier(reader,  canvas, false);
                        break;
                    case 3: // EMR_POLYGON
                        readPolygon(reader, canvas, false);
                        break;
                    case 4: // EMR_POLYLINE
                        readPolyline(reader, canvas);
                        break;
                    case 5: // EMR_POLYBEZIERTO
                        readPolyBezierTo(reader,  canvas);
                        break;
                    case 6: // EMR_POLYLINETO
                        readPolylineTo(reader, canvas);
                        break;
                    case 7: // EMR_POLYPOLYLINE
                        readPolyPolyline(reader, canvas);
                        break;
                    case 8: // EMR_POLYPOLYGON
                        readPolyPolygon(reader, canvas);
                        break;
                    case 9: { // EMR_SETWINDOWEXTEX
                        int width = reader.readInt();//logical units
                        int height = reader.readInt();//logical units
                        msg = "readNext EMR_SETWINDOWEXTEX width:" + width + " height:" + height;
                        // The window and viewport records hand raw logical values to the canvas
                        // without going through the transform.
                        canvas.setWindowExt(width, height, (Size) null);
                        break;
                    }
                    case 10: { // EMR_SETWINDOWORGEX
                        int x = reader.readInt();
                        int y = reader.readInt();
                        msg = "readNext EMR_SETWINDOWORGEX x:" + x + " y:" + y;
                        canvas.setWindowOrg(x, y, null);
                        break;
                    }
                    case 11: { // EMR_SETVIEWPORTEXTEX
                        int width = reader.readInt();//logical units
                        int height = reader.readInt();//logical units
                        msg = "readNext EMR_SETVIEWPORTEXTEX width:" + width + " height:" + height;
                        canvas.setViewportExt(width, height, (Size) null);
                        break;
                    }
                    case 12: { // EMR_SETVIEWPORTORGEX
                        int x = reader.readInt();
                        int y = reader.readInt();
                        msg = "readNext EMR_SETVIEWPORTORGEX x:" + x + " y:" + y;
                        canvas.setViewportOrg(x, y, null);
                        break;
                    }
                    // records that are read over without being drawn
                    case 13:
                    case 15:
                    case 16:
                    case 20:
                    case 21:
                    case 23:
                    case 26:
                    case 28:
                    case 29:
                    case 30:
                    case 41:
                    case 46:
                    case 47:
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 56:
                    case 57:
                    case 65:
                    case 66:
                    case 70:
                    case 71:
                    case 72:
                    case 73:
                    case 74:
                    case 75:
                    case 78:
                    case 79:
                    case 80:
                    case 92:
                    case 93:
                    case 96:
                    case 97:
                    case 98:
                    case 99:
                    case 100:
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 111:
                    case 112:
                    case 113:
                    case 115:
                    case 116:
                    case 118:
                    case 121:
                    case 122:
                        break;
                    case 14: // EMR_EOF
                        // Stops the loop after this record; any bytes after the EOF record are not
                        // read.
                        recordsLeft = false;
                        break;
                    case 17: { // EMR_SETMAPMODE
                        int modeId = reader.readInt();
                        msg = "MODE:" + modeId;
                        canvas.getTransform().setMapMode(modeId);
                        break;
                    }
                    case 18: { // EMR_SETBKMODE
                        int mode = reader.readInt();
                        canvas.setBkMode(mode);
                        break;
                    }
                    case 19: { // EMR_SETPOLYFILLMODE
                        int mode = reader.readInt();
                        canvas.setPolyFillMode(mode);
                        break;
                    }
                    case 22: { // EMR_SETTEXTALIGN
                        int alignMode = reader.readInt();
                        canvas.setTextAlign(alignMode);
                        break;
                    }
                    case 24: { // EMR_SETTEXTCOLOR
                        int color = reader.readColor();
                        canvas.setTextColor(color);
                        break;
                    }
                    case 25: { // EMR_SETBKCOLOR
                        int color = reader.readColor();
                        canvas.setBkColor(color);
                        break;
                    }
                    case 27: { // EMR_MOVETOEX
                        int x = reader.readInt();
                        int y = reader.readInt();
                        msg = "moveTo x:" + x + " y:" + y;

                        // The point is mapped to device space here, so moveTo gets transformed
                        // coordinates, as do lineTo and the point-list helpers.
                        PointF2 pos = canvas.getTransform().transformPoint((float) x, (float) y);

                        canvas.moveTo(pos.x, pos.y, null);

                        break;
                    }
                    case 31: { // EMR_SCALEVIEWPORTEXTEX
                        int xNum = reader.readInt();
                        int xDenom = reader.readInt();
                        int yNum = reader.readInt();
                        int yDenom = reader.readInt();
                        canvas.getTransform().scaleViewportExt(xNum, xDenom, yNum, yDenom, null);
                        break;
                    }
                    case 32: { // EMR_SCALEWINDOWEXTEX
                        int xNum = reader.readInt();
                        int xDenom = reader.readInt();
                        int yNum = reader.readInt();
                        int yDenom = reader.readInt();
                        canvas.getTransform().scaleWindowExt(xNum, xDenom, yNum, yDenom, null);
                        break;
                    }
                    case 33: // EMR_SAVEDC
                        canvas.saveState();
                        break;
                    case 34: { // EMR_RESTOREDC
                        int savedDc = reader.readInt();
                        canvas.restoreState(savedDc);
                        break;
                    }
                    case 35: { // EMR_SETWORLDTRANSFORM
                        float m11 = reader.readFloat();
                        float m12 = reader.readFloat();
                        float m21 = reader.readFloat();
                        float m22 = reader.readFloat();
                        // Android's Matrix takes row-major values, so m21 and the first offset
                        // fill the top row and m12 and the second offset the middle row, giving x'
                        // = m11*x + m21*y + dx and y' = m12*x + m22*y + dy. Example: m11 2, m22 1,
                        // m12 and m21 0, dx 10, dy 0 maps (3, 4) to (16, 4).
                        float[] values = {m11, m21, reader.readFloat(), m12, m22, reader.readFloat(), 0.0F, 0.0F, 1.0F};
                        Matrix matrix = new Matrix();
                        matrix.setValues(values);
                        canvas.getTransform().setWorldTransform(matrix);
                        break;
                    }
                    case 36: { // EMR_MODIFYWORLDTRANSFORM
                        float m11 = reader.readFloat();
                        float m12 = reader.readFloat();
                        float m21 = reader.readFloat();
                        float m22 = reader.readFloat();
                        // Same matrix layout as EMR_SETWORLDTRANSFORM; the mode int comes after
                        // the six floats and is read only once they are.
                        float[] values = {m11, m21, reader.readFloat(), m12, m22, reader.readFloat(), 0.0F, 0.0F, 1.0F};
                        Matrix matrix = new Matrix();
                        matrix.setValues(values);
                        int mode = reader.readInt();
                        canvas.getTransform().modifyWorldTransform(matrix, mode);
                        break;
                    }
                    case 37: { // EMR_SELECTOBJECT
                        int idx = reader.readInt();
                        msg = "index:" + idx;

                        RecordHeader obj = null;
                        // Indexes read as negative ints are looked up with StockObjects.getStock;
                        // others come from the object table.
                        if (idx < 0)
                            obj = StockObjects.getStock(idx);
                        else
                            obj = objectTable.get(idx);

                        canvas.selectObject(obj);

                        break;
                    }
                    case 38: { // EMR_CREATEPEN
                        int penId = reader.readInt();

                        int penStyle = reader.readInt();
                        // The width is read as an int and widened to float; the int after it is
                        // read and ignored.
                        float penWidth = reader.readInt();
                        reader.readInt();
                        int penColor = reader.readColor();

                        // The width is converted as a vector and only its x part is kept. This
                        // happens when the pen is created, so later transform changes do not alter
                        // its width.
                        float logParPenWidth = canvas.getTransform().transformVector(penWidth, 0f, true).x;
                        Pen pen = new Pen(penStyle, logParPenWidth, penColor);

                        objectTable.set(penId, pen);
                        break;
                    }
                    case 39: { // EMR_CREATEBRUSHINDIRECT
                        int brushId = reader.readInt();
                        int brushStyle = reader.readInt();
                        int brushColor = reader.readColor();
                        int brushType = reader.readInt();

                        Brush brush = new Brush(brushStyle, brushColor, brushType);
                        msg = "EMR_CREATEBRUSHINDIRECT" + brush.toString();
                        objectTable.set(brushId, brush);
                        break;
                    }
                    case 40: { // EMR_DELETEOBJECT
                        int idx = reader.readInt();
                        msg = "index:" + idx;

                        // Only non-negative indexes are looked up in the table; the slot is then
                        // cleared with null for any index.
                        if (idx >= 0)
                            objectTable.get(idx);
                        objectTable.set(idx, null);

                        break;
                    }
                    case 42: { // EMR_ELLIPSE
                        Rect rect = reader.readRect();
                        // The ellipse gets the raw record rectangle, while rectangle below
                        // transforms it before the call.
                        canvas.ellipse(rect);
                        break;
                    }
                    case 43: { // EMR_RECTANGLE
                        Rect rect = reader.readRect();
                        RectF dest = canvas.getTransform().transformRect(rect);
                        canvas.rectangle(dest);
                        break;
                    }
                    case 44: // EMR_ROUNDRECT
                        readRoundRect(reader, canvas);
                        break;
                    case 45: { // EMR_ARC
                        int left = reader.readInt();
                        int top = reader.readInt();
                        int right = reader.readInt();
                        int bottom = reader.readInt();
                        int xStart = reader.readInt();
                        int yStart = reader.readInt();
                        int xEnd = reader.readInt();
                        int yEnd = reader.readInt();
                        // the canvas takes the values in reverse reading order
                        canvas.arc(yEnd, xEnd, yStart, xStart, bottom, right, top, left, false);
                        break;
                    }
                    case 54: { // EMR_LINETO
                        int x = reader.readInt();
                        int y = reader.readInt();
                        msg = "line point: " + x + " y:" + y;
                        PointF2 pos = canvas.getTransform().transformPoint((float) x, (float) y);
                        canvas.lineTo(pos.x, pos.y);
                        break;
                    }
                    case 55: { // EMR_ARCTO
                        int left = reader.readInt();
                        int top = reader.readInt();
                        int right = reader.readInt();
                        int bottom = reader.readInt();
                        int xStart = reader.readInt();
                        int yStart = reader.readInt();
                        int xEnd = reader.readInt();
                        int yEnd = reader.readInt();
                        // Same field order as EMR_ARC; the last argument, true here and false
                        // there, is the only difference passed to the canvas.
                        canvas.arc(yEnd, xEnd, yStart, xStart, bottom, right, top, left, true);
                        break;
                    }
                    case 58: { // EMR_SETMITERLIMIT
                        reader.readInt();
                        break;
                    }
                    case 59: // EMR_BEGINPATH
                        canvas.setPathFlag(true);
                        break;
                    case 60: // EMR_ENDPATH
                        canvas.endPath();
                        break;
                    case 61: // EMR_CLOSEFIGURE
                        canvas.closePath();
                        break;
                    case 62: { // EMR_FILLPATH
                        // The bounds rectangle is read and not used; the fill works on the path
                        // already built on the canvas.
                        reader.readRect();
                        canvas.fillPath();
                        break;
                    }
                    case 63: // EMR_STROKEANDFILLPATH
                        // Record bytes not read for these path records are passed over by the skip
                        // after the switch.
                        canvas.strokeAndFillPath();
                        break;
                    case 64: // EMR_STROKEPATH
                        canvas.strokePath();
                        break;
                    case 67: { // EMR_SELECTCLIPPATH
                        // Read as unsigned and narrowed to int for the canvas.
                        int mode = (int) reader.readUnsignedInt();
                        canvas.selectClipPath(mode);
                        break;
                    }
                    case 68: // EMR_ABORTPATH
                        canvas.setPathFlag(false);
                        break;
                    case 76: // EMR_BITBLT
                    case 77: // EMR_STRETCHBLT
                    case 114: { // EMR_ALPHABLEND
                        // The bounds rectangle and the transform read further down are both read
                        // only to reach the fields after them.
                        reader.readRect();
                        int xDest = reader.readInt();
                        int yDest = reader.readInt();
                        int cxDest = reader.readInt();
                        int cyDest = reader.readInt();
                        int rop = reader.readInt();
                        int xSrc = reader.readInt();
                        int ySrc = reader.readInt();
                        reader.readXForm();
                        int bkColor = reader.readColor();
                        // The ints around the two sizes are read and ignored; the bitmap header
                        // and bits are then read as one block from the current position, bmiSize
                        // bytes followed by bitsSize bytes.
                        reader.readInt();
                        reader.readInt();
                        int bmiSize = reader.readInt();
                        reader.readInt();
                        int bitsSize = reader.readInt();
                        int cxSrc;
                        int cySrc;
                        // Only EMR_STRETCHBLT and EMR_ALPHABLEND carry source extents after the
                        // bitmap sizes. For EMR_BITBLT the source extents are taken from the
                        // destination extents.
                        if (elementId != 77 && elementId != 114) {
                            cxSrc = cxDest;
                            cySrc = cyDest;
                        } else {
                            cxSrc = reader.readInt();
                            cySrc = reader.readInt();
                        }
                        // Both sizes must be positive to draw a bitmap; the sum is checked in long
                        // with one byte per item before any bytes are read. break then skips the
                        // PATCOPY fill below.
                        if (bitsSize > 0 && bmiSize > 0) {
                            checkItems(reader, (long) bitsSize + bmiSize, 1);
                            Bitmap bitmap = DibTarget.decodeBitmap(reader.readBytes(bitsSize + bmiSize), false, bmiSize);
                            // The destination is built from origin plus extent in logical units
                            // and then transformed. Example: xDest 10, cxDest 30 gives left 10 and
                            // right 40 before transformation.
                            RectF dest = canvas.getTransform().transformRect(new Rect(xDest, yDest, cxDest + xDest, cyDest + yDest));
                            // For EMR_BITBLT the source rectangle uses the destination extents:
                            // xSrc 5, ySrc 0 and cxDest 20 give a source from x 5 to x 25.
                            canvas.drawBitmap(bitmap, new Rect(xSrc, ySrc, cxSrc + xSrc, cySrc + ySrc), dest);
                            break;
                        }
                        // PATCOPY without bitmap: fill with the background color
                        if (rop == 0x00F00021) {
                            RectF dest = canvas.getTransform().transformRect(new Rect(xDest, yDest, cxDest + xDest, cyDest + yDest));
                            canvas.fillRect(dest, bkColor);
                        }
                        break;
                    }
                    case 81: { // EMR_STRETCHDIBITS
                        // The bounds are read and not used; the two offsets are read only into msg
                        // and the two ints after bitsSize are read and ignored.
                        reader.readRect();
                        int xDest = reader.readInt();
                        int yDest = reader.readInt();
                        int xSrc = reader.readInt();
                        int ySrc = reader.readInt();
                        msg = "bmp xDest:" + xDest + " yDest" + yDest + " xSrc" + xSrc + " ySrc" + ySrc;
                        int cxSrc = reader.readInt();
                        int cySrc = reader.readInt();
                        msg = "bmp bltWidth:" + cxSrc + " bltHeight" + cySrc;
                        msg = "bmp offBmiSrc:" + reader.readInt();
                        int bmiSize = reader.readInt();
                        msg = "bmp offBitsSrc:" + reader.readInt();
                        int bitsSize = reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        int cxDest = reader.readInt();
                        int cyDest = reader.readInt();
                        msg = "bmp cxDest:" + cxDest + " cyDest" + cyDest;
                        // The two itemSize 0 checks reject a negative size on its own, which the
                        // combined check could miss: bmiSize -10 and bitsSize 50 sum to 40 and
                        // could pass it. Once all three checks pass, the int sum on the next line
                        // cannot overflow, since it fits in what is left of an int-sized record.
                        checkItems(reader, bmiSize, 0);
                        checkItems(reader, bitsSize, 0);
                        checkItems(reader, (long) bitsSize + bmiSize, 1);
                        Bitmap bitmap = DibTarget.decodeBitmap(reader.readBytes(bitsSize + bmiSize), false, bmiSize);
                        RectF dest = canvas.getTransform().transformRect(new Rect(xDest, yDest, cxDest + xDest, cyDest + yDest));
                        // mirror the bitmap when the destination is flipped
                        if (dest.left > dest.right) {
                            Matrix matrix = new Matrix();
                            matrix.postScale(-1.0F, 1.0F);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                    matrix, false);
                            // When the transform yields right less than left, the bitmap is
                            // mirrored and the edges swapped. Example: left 100 and right 20
                            // become 20 and 100, and the image still shows mirrored.
                            float right = dest.right;
                            dest.right = dest.left;
                            dest.left = right;
                        }
                        if (dest.top > dest.bottom) {
                            Matrix matrix = new Matrix();
                            matrix.postScale(1.0F, -1.0F);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                    matrix, false);
                            // Same handling for a vertical flip: a top greater than bottom is
                            // swapped after the bitmap is flipped top to bottom.
                            float bottom = dest.bottom;
                            dest.bottom = dest.top;
                            dest.top = bottom;
                        }
                        canvas.drawBitmap(bitmap, new Rect(xSrc, ySrc, cxSrc + xSrc, cySrc + ySrc), dest);
                        break;
                    }
                    case 82: { // EMR_EXTCREATEFONTINDIRECTW
                        int fontId = reader.readInt();
                        int height = reader.readInt();
                        int width = reader.readInt();
                        int escapement = reader.readInt();
                        int orientation = reader.readInt();
                        int weight = reader.readInt();
                        // Only a byte equal to 1 turns these flags on; any other value, such as 2,
                        // leaves them off.
                        boolean italic = reader.readByte() == 1;
                        boolean underline = reader.readByte() == 1;
                        boolean strikeOut = reader.readByte() == 1;
                        int charSet = reader.readByte();
                        int outPrecision = reader.readByte();
                        int clipPrecision = reader.readByte();
                        int quality = reader.readByte();
                        int pitchAndFamily = reader.readByte();
                        // The face name takes a fixed 64-byte field. Its bytes are handed to
                        // createFont as read.
                        byte[] faceName = reader.readBytes(64);
                        // The font is built with the current canvas state and stored by its index,
                        // and is used only once a select record picks it.
                        Font font = canvas.createFont(height, width, escapement, orientation, weight, italic, underline,
                                strikeOut, charSet, outPrecision, clipPrecision, quality, pitchAndFamily, faceName,
                                documentContext);
                        objectTable.set(fontId, font);
                        break;
                    }
                    case 83: { // EMR_EXTTEXTOUTA
                        // The ANSI and wide text records build the same record type with the same
                        // 8 and differ only in the last flag.
                        TextOutRecord record = new TextOutRecord(reader, 8, true);
                        canvas.drawText(record);
                        break;
                    }
                    case 84: { // EMR_EXTTEXTOUTW
                        TextOutRecord record = new TextOutRecord(reader, 8, false);
                        canvas.drawText(record);
                        break;
                    }
                    case 85: // EMR_POLYBEZIER16
                        readPolyBezier(reader, canvas, true);
                        break;
                    case 86: // EMR_POLYGON16
                        readPolygon(reader, canvas, true);
                        break;
                    case 87: // EMR_POLYLINE16
                        readPolyline16(reader, canvas);
                        break;
                    case 88: // EMR_POLYBEZIERTO16
                        readPolyBezierTo16(reader, canvas);
                        break;
                    case 89: // EMR_POLYLINETO16
                        readPolylineTo16(reader, canvas);
                        break;
                    case 90: // EMR_POLYPOLYLINE16
                        readPolyPolyline16(reader, canvas);
                        break;
                    case 91: // EMR_POLYPOLYGON16
                        readPolyPolygon16(reader, canvas);
                        break;
                    case 94: { // EMR_CREATEDIBPATTERNBRUSHPT
                        int brushId = reader.readInt();
                        reader.readInt();
                        int bmiOffset = reader.readInt();
                        int bmiSize = reader.readInt();
                        int bitsOffset = reader.readInt();
                        int bitsSize = reader.readInt();
                        // Offsets count from the record start, and 32 bytes of fixed fields have
                        // been read at this point (type, size and six ints), so this skip lands on
                        // the bitmap header. Example: bmiOffset 40 skips 8 bytes.
                        reader.skip(bmiOffset - 32);
                        // The header is read to move past it; the object is not kept.
                        new BitmapInfo(reader);
                        // The skip counts from bmiOffset + bmiSize, so it lands on bitsOffset when
                        // BitmapInfo has read exactly bmiSize bytes. Example: bmiOffset 32,
                        // bmiSize 40 and bitsOffset 72 skip nothing.
                        reader.skip(bitsOffset - (bmiOffset + bmiSize));
                        checkItems(reader, bitsSize, 1);
                        byte[] bits = reader.readBytes(bitsSize);
                        // Only the raw bits go into the brush; the bitmap header fields are not
                        // passed on.
                        PatternBrush brush = new PatternBrush(bits);
                        objectTable.set(brushId, brush);
                        break;
                    }
                    case 95: { // EMR_EXTCREATEPEN
                        int penId = reader.readInt();
                        // The four ints after the index, and the one after the hatch, are read and
                        // ignored.
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        int penStyle = reader.readInt();
                        float penWidth = reader.readInt();
                        int brushStyle = reader.readInt();
                        int penColor = reader.readColor();
                        int brushHatch = reader.readInt();
                        reader.readInt();
                        // As with EMR_CREATEPEN, only the x part of the transformed width is kept,
                        // fixed at creation time.
                        float logParPenWidth = canvas.getTransform().transformVector(penWidth, 0f, true).x;
                        Pen pen = new Pen(penStyle, logParPenWidth, penColor);
                        // The brush reuses the pen color, and both are stored together under the
                        // pen's index.
                        Brush brush = new Brush(brushStyle, penColor, brushHatch);
                        objectTable.set(penId, new ExtPen(pen, brush));
                        break;
                    }
                    case 108: { // EMR_SMALLTEXTOUT
                        SmallTextOutRecord record = new SmallTextOutRecord(reader);
                        canvas.drawSmallText(record);
                        break;
                    }
                    default: {
                        // Unknown record types read nothing here and are passed over by the skip
                        // below.
                        break;
                    }
                }

                // Moves past whatever part of the record the branch left unread; when position is
                // already at or past elementLength, nothing is skipped. Example: with
                // elementLength 20 and position 16 after the branch, 4 bytes are skipped.
                if (elementLength > reader.position())
                    reader.skip(elementLength - reader.position());

            }


        } catch (Throwable e) {

            // Any error, including a failed header check or a cast failure, ends parsing here. The
            // error is only printed, and drawing done before it remains on the canvas.
            e.printStackTrace();

        } finally {
            if (reader != null) {
                // The reader is closed whether parsing finished or failed, so the stream cannot be
                // read after this call.
                reader.close();
            }
        }

        // The result is 0 whether parsing succeeded or not.
        return 0;
    }


    /**
     * Reads the ignored bounds, the polyline count, the total point count, one point count per
     * polyline and then every point as two 32-bit ints. checkItems guards the counts array at 4
     * bytes each before allocation and the running point sum at 8 bytes each, so an oversized
     * count throws before an array is made.
     */
    public void readPolyPolyline(RecordReader reader, WmfCanvas canvas) throws IOException {
        reader.readRect();

        int count = reader.readInt();
        int total = reader.readInt();

        checkItems(reader, count, 4);
        int[] counts = new int[count];
        int numPoints = 0;
        for (int i = 0; i < count; i++) {
            counts[i] = reader.readInt();
            // A negative count is rejected on its own, since it could shrink the running sum below
            // the points actually present.
            checkItems(reader, counts[i], 0);
            numPoints += counts[i];
            // The running sum is checked after each add; if it wraps to a negative int, the count
            // check throws. Example: counts 3 and 2 give 5 points, which need 40 bytes.
            checkItems(reader, numPoints, 8);
        }

        // The stated total may not be smaller than the sum of the per-polyline counts.
        if (total < numPoints)
            throw new IOException("invalid POLYPOLYXXX record");

        PointF2[] points = new PointF2[numPoints];

        for (int i = 0; i < numPoints; i++) {
            int x = reader.readInt();
            int y = reader.readInt();

            points[i] = canvas.getTransform().transformPoint(x, y);
        }

        // The counts and the flat point array go to the canvas together; the last argument is
        // false here and true in the 16-bit variant.
        canvas.polyPolyline(counts, points, false);
    }

    /**
     * Same layout as readPolyPolyline, except that each point is two signed 16-bit values, so the
     * running sum is checked at 4 bytes per point.
     */
    public void readPolyPolyline16(RecordReader reader, WmfCanvas canvas) throws IOException {
        reader.readRect();

        int count = reader.readInt();
        int total = reader.readInt();

        checkItems(reader, count, 4);
        int[] counts = new int[count];
        int numPoints = 0;
        for (int i = 0; i < count; i++) {
            counts[i] = reader.readInt();
            checkItems(reader, counts[i], 0);
            numPoints += counts[i];
            checkItems(reader, numPoints, 4);
        }

        if (total < numPoints)
            throw new IOException("invalid POLYPOLYXXX record");

        PointF2[] points = new PointF2[numPoints];

        for (int i = 0; i < numPoints; i++) {
            short x = reader.readSignedShort();
            short y = reader.readSignedShort();

            points[i] = canvas.getTransform().transformPoint(x, y);
        }

        canvas.polyPolyline(counts, points, true);
    }

    /**
     * Same reading and checks as readPolyPolyline with 32-bit points; the result goes to
     * polyPolygon, which takes no size flag.
     */
    public void readPolyPolygon(RecordReader reader, WmfCanvas canvas) throws IOException {
        reader.readRect();

        int count = reader.readInt();
        int total = reader.readInt();

        checkItems(reader, count, 4);
        int[] counts = new int[count];
        int numPoints = 0;
        for (int i = 0; i < count; i++) {
            counts[i] = reader.readInt();
            checkItems(reader, counts[i], 0);
            numPoints += counts[i];
            checkItems(reader, numPoints, 8);
        }

        if (total < numPoints)
            throw new IOException("invalid POLYPOLYXXX record");

        PointF2[] points = new PointF2[numPoints];

        for (int i = 0; i < numPoints; i++) {
            int x = reader.readInt();
            int y = reader.readInt();

            points[i] = canvas.getTransform().transformPoint(x, y);
        }

        canvas.polyPolygon(counts, points);
    }

    /**
     * The 16-bit version of readPolyPolygon: 4 bytes per point in the checks and signed shorts for
     * the coordinates.
     */
    public void readPolyPolygon16(RecordReader reader, WmfCanvas canvas) throws IOException {
        reader.readRect();

        int count = reader.readInt();
        int total = reader.readInt();

        checkItems(reader, count, 4);
        int[] counts = new int[count];
        int numPoints = 0;
        for (int i = 0; i < count; i++) {
            counts[i] = reader.readInt();
            checkItems(reader, counts[i], 0);
            numPoints += counts[i];
            checkItems(reader, numPoints, 4);
        }

        if (total < numPoints)
            throw new IOException("invalid POLYPOLYXXX record");

        PointF2[] points = new PointF2[numPoints];

        for (int i = 0; i < numPoints; i++) {
            short x = reader.readSignedShort();
            short y = reader.readSignedShort();

            points[i] = canvas.getTransform().transformPoint(x, y);
        }

        canvas.polyPolygon(counts, points);
    }

    /**
     * The corner width and height are halved before they are transformed, so the canvas receives
     * corner radii. They go through transformVector, so the transform's translation does not apply
     * to them.
     */
    public void readRoundRect(RecordReader reader, WmfCanvas canvas) throws IOException {
        Rect rect = reader.readRect();
        float width = reader.readInt();
        float height = reader.readInt();

        PointF2 calc = canvas.getTransform().transformVector(width / 2f, height / 2f, true);
        float w = calc.x;
        float h = calc.y;

        // The rectangle goes through transformRect, unlike the corner radii above.
        canvas.centeredRect(canvas.getTransform().transformRect(rect), w, h);
    }

    /**
     * Reads the ignored bounds, a point count checked at 4 bytes per point, and signed 16-bit
     * coordinates that are each transformed before polyBezierTo.
     */
    public void readPolyBezierTo16(RecordReader reader, WmfCanvas canvas) throws IOException {
        reader.readRect();

        int count = reader.readInt();
        checkItems(reader, count, 4);
        PointF2[] points = new PointF2[count];

        for (int i = 0; i < count; i++) {
            short x = reader.readSignedShort();
            short y = reader.readSignedShort();

            points[i] = canvas.getTransform().transformPoint(x, y);
        }

        canvas.polyBezierTo(points);
    }

    /**
     * isShort selects the point size: 4 bytes of two signed shorts or 8 bytes of two ints. The
     * count check uses the same size, so the array is allocated only if that many points fit in
     * the record.
     */
    public void readPolyBezier(RecordReader reader, WmfCanvas canvas, boolean isShort) throws IOException {
        reader.readRect();
        int count = reader.readInt();
        checkItems(reader, count, isShort ? 4 : 8);
        PointF2[] points = new PointF2[count];

        if (isShort){
            for (int i = 0; i < count; i++) {
                short x = reader.readSignedShort();
                short y = reader.readSignedShort();

                points[i] = canvas.getTransform().transformPoint(x, y);
            }
        }else {
            for (int i = 0; i < count; i++) {
                int x = reader.readInt();
                int y = reader.readInt();

                points[i] = canvas.getTransform().transformPoint(x, y);
            }
        }

        canvas.polyBezier(points);
    }

    /**
     * Same structure as readPolyBezier, with isShort choosing 16- or 32-bit points; the
     * transformed points go to polygon.
     */
    public void readPolygon(RecordReader reader, WmfCanvas canvas, boolean isShort) throws IOException {
        reader.readRect();

        int count = reader.readInt();
        checkItems(reader, count, isShort ? 4 : 8);
        PointF2[] points = new PointF2[count];

        if (isShort){
            for (int i = 0; i < count; i++) {
                short x = reader.readSignedShort();
                short y = reader.readSignedShort();

                points[i] = canvas.getTransform().transformPoint(x, y);
            }
        }else {
            for (int i = 0; i < count; i++) {
                int x = reader.readInt();
                int y = reader.readInt();

                points[i] = canvas.getTransform().transformPoint(x, y);
            }
        }

        canvas.polygon(points);
    }

    /**
     * The 32-bit polyline: ignored bounds, a count checked at 8 bytes per point, then each point
     * transformed in order.
     */
    public void readPolyline(RecordReader reader, WmfCanvas canvas) throws IOException {
        reader.readRect();

        int count = reader.readInt();
        checkItems(reader, count, 8);
        PointF2[] points = new PointF2[count];

        for (int i = 0; i < count; i++) {
            int x = reader.readInt();
            int y = reader.readInt();

            points[i] = canvas.getTransform().transformPoint(x, y);
        }

        canvas.polyline(points);
    }

    /**
     * The 16-bit polyline: the count is checked at 4 bytes per point and the signed shorts are
     * transformed like the 32-bit ones.
     */
    public void readPolyline16(RecordReader reader, WmfCanvas canvas) throws IOException {
        reader.readRect();

        int count = reader.readInt();
        checkItems(reader, count, 4);
        PointF2[] points = new PointF2[count];

        for (int i = 0; i <count; i++) {
            short x = (short) reader.readSignedShort();
            short y = (short) reader.readSignedShort();

            points[i] = canvas.getTransform().transformPoint(x, y);
        }

        canvas.polyline(points);
    }

    /**
     * Like readPolyline but hands the points to polylineTo, which receives only the record's own
     * points.
     */
    public void readPolylineTo(RecordReader reader, WmfCanvas canvas) throws IOException {
        reader.readRect();

        int count = reader.readInt();
        checkItems(reader, count, 8);
        PointF2[] points = new PointF2[count];

        for (int i = 0; i < count; i++) {
            int x = reader.readInt();
            int y = reader.readInt();

            points[i] = canvas.getTransform().transformPoint(x, y);
        }

        canvas.polylineTo(points);
    }

    /**
     * The 16-bit form of readPolylineTo, checked at 4 bytes per point.
     */
    public void readPolylineTo16(RecordReader reader, WmfCanvas canvas) throws IOException {
        reader.readRect();

        int count = reader.readInt();
        checkItems(reader, count, 4);
        PointF2[] points = new PointF2[count];

        for (int i = 0; i < count; i++) {
            short x = reader.readSignedShort();
            short y = reader.readSignedShort();

            points[i] = canvas.getTransform().transformPoint(x, y);
        }

        canvas.polylineTo(points);
    }

    /**
     * The 32-bit form of readPolyBezierTo16, checked at 8 bytes per point and passed to the same
     * polyBezierTo call.
     */
    public void readPolyBezierTo(RecordReader reader, WmfCanvas canvas) throws IOException {
        reader.readRect();

        int count = reader.readInt();
        checkItems(reader, count, 8);
        PointF2[] points = new PointF2[count];

        for (int i = 0; i < count; i++) {
            int x = reader.readInt();
            int y = reader.readInt();

            points[i] = canvas.getTransform().transformPoint(x, y);
        }

        canvas.polyBezierTo(points);
    }
}
