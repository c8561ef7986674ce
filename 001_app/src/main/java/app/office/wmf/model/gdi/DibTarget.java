package app.office.wmf.model.gdi;

import app.office.wmf.model.RenderTarget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A bitmap a metafile is shown in; also decodes the device-independent bitmaps records carry.
 */
public class DibTarget extends RenderTarget {
    private final Bitmap bitmap;

    public DibTarget(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public Rect getBounds() {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Draws the played drawing into the bitmap, turned by degrees about its centre. */
    public void render(Bitmap drawing, float degrees) {
        if (drawing == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        // The canvas is turned about the bitmap's centre before drawing, so the drawing, placed at
        // 0,0, comes out rotated about that centre.
        canvas.rotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        canvas.drawBitmap(drawing, 0, 0, null);
    }

    /**
     * The bitmap of a DIB: its BITMAPINFO (infoSize bytes) and bits, or, with fileHeader, a whole
     * .bmp file; null when it cannot be decoded.
     */
    public static Bitmap decodeBitmap(byte[] dib, boolean fileHeader, int infoSize) {
        if (dib == null) {
            return null;
        }
        byte[] file = dib;
        if (!fileHeader) {
            // Without a file header, a 14-byte BITMAPFILEHEADER is put in front so that
            // BitmapFactory sees a .bmp file: "BM", the file size at 2, and the offset of the bits
            // at 10.
            file = new byte[14 + dib.length];
            file[0] = 'B';
            file[1] = 'M';
            putInt(file, 2, file.length);
            // The bits start after the 14 header bytes and the BITMAPINFO. For example, infoSize
            // 40 gives offset 54.
            putInt(file, 10, 14 + infoSize);
            System.arraycopy(dib, 0, file, 14, dib.length);
        }
        return BitmapFactory.decodeByteArray(file, 0, file.length);
    }

    /**
     * Writes the value little-endian, the byte order of the BMP header fields.
     */
    private static void putInt(byte[] buf, int at, int value) {
        buf[at] = (byte) value;
        buf[at + 1] = (byte) (value >> 8);
        buf[at + 2] = (byte) (value >> 16);
        buf[at + 3] = (byte) (value >> 24);
    }
}
