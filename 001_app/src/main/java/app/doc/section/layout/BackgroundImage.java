package app.doc.section.layout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.doc.drawing.ShapeStyle;
import breaking.DocumentContext;

import org.apache.poi.hwpf.usermodel.PictureType;

/** A document's background picture: its encoded bytes, drawn stretched over each page. */
public class BackgroundImage {
    public ShapeStyle style;
    public byte[] content;
    public PictureType pictureType;
    private final DocumentContext host;
    private Bitmap bitmap;

    public BackgroundImage(DocumentContext host) {
        this.host = host;
    }

    /** Draws the picture over rect; nothing when it has no content or does not decode. */
    public void draw(Canvas canvas, RectF rect) {
        if (content == null || canvas == null || rect == null) {
            return;
        }
        // Decoded once under the lock and reused by later draws. A failed decode leaves null, so
        // decoding is tried again on every draw.
        synchronized (this) {
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
            }
        }
        if (bitmap != null) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // The whole bitmap is the source, so it is stretched to rect without keeping its
            // aspect ratio.
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
        }
    }
}
