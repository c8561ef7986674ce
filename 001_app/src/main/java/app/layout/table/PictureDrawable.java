package app.layout.table;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.text.graphics.render.bitmap.BitmapRenderer;

import app.docx.render.shape.Background;

/**
 * A picture fill (a picture shape's drawable): the image from a stored file (path) or the
 * package's bytes, decoded once and drawn into the box it is given, with the crop (the fractions
 * cut from the left, top, right and bottom), the colour drawn transparent and the contrast and
 * brightness (times 100000) the converters set.
 */
public class PictureDrawable extends Background {
    /** The document the picture belongs to. */
    public Object context;
    public String path;
    public byte[] bytes;
    public byte[] data;
    public RectF cropRect;
    /** The picture's content as a stream when it is not held in bytes; cleared once stored to path. */
    public java.io.InputStream stream;
    /** The picture's format, found from its first bytes. */
    public org.apache.poi.hwpf.usermodel.PictureType pictureType;
    /** Both blip flag bits the converters test are set (grey-scale picture with its use bit). */
    public boolean blipFlagSet;
    public boolean hasTransparent;
    public int transparentColor;
    public int transparentRgb;
    /** The image was decoded (or is drawn by another renderer) and is kept. */
    public boolean cached;
    private float contrast;
    private float brightness;
    private Bitmap bitmap;

    public PictureDrawable(Object context) {
        this.context = context;
    }

    public void setPath(String path) {
        this.path = path;
        // Clearing the bitmap makes the next draw decode again, though bytes or data still win
        // over the path when set.
        bitmap = null;
    }

    public void setAdjustments(float contrast, float brightness) {
        this.contrast = contrast;
        this.brightness = brightness;
    }

    private Bitmap decode() {
        // A renderer goes before any stored image; once a bitmap exists, every later draw reuses
        // it.
        if (bitmap == null && renderer != null) {
            bitmap = renderer.render();
        }
        if (bitmap == null) {
            // bytes goes before data; the path is read only when both are null.
            byte[] source = bytes != null ? bytes : data;
            if (source != null) {
                bitmap = BitmapFactory.decodeByteArray(source, 0, source.length);
            } else if (path != null) {
                bitmap = BitmapFactory.decodeFile(path);
            }
            // Transparency is applied once, at decode time, so later draws do not scan the pixels
            // again.
            if (bitmap != null && hasTransparent) {
                bitmap = withTransparent(bitmap);
            }
            // When nothing decoded, bitmap stays null and the next draw tries to decode again.
            cached = bitmap != null;
        }
        return bitmap;
    }

    private Bitmap withTransparent(Bitmap source) {
        // setPixels needs a mutable bitmap with an alpha channel, and a decoded bitmap need not be
        // either.
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[copy.getWidth() * copy.getHeight()];
        copy.getPixels(pixels, 0, copy.getWidth(), 0, 0, copy.getWidth(), copy.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // Only RGB is compared, so a pixel of that colour turns fully transparent whatever its
            // alpha was.
            if ((pixels[i] & 0x00ffffff) == (transparentColor & 0x00ffffff)) {
                pixels[i] = 0;
            }
        }
        copy.setPixels(pixels, 0, copy.getWidth(), 0, 0, copy.getWidth(), copy.getHeight());
        return copy;
    }

    @Override
    public void draw(Canvas canvas, RectF rect) {
        // The superclass draws first, under the picture.
        super.draw(canvas, rect);
        // With no canvas or no box nothing is decoded.
        Bitmap image = canvas != null && rect != null ? decode() : null;
        if (image == null) {
            return;
        }
        Rect src = new Rect(0, 0, image.getWidth(), image.getHeight());
        if (cropRect != null) {
            // Crop fractions cut from each edge. On a 200 px wide image, left 0.1 and right 0.25
            // keep x from 20 to 150.
            src.set(Math.round(image.getWidth() * cropRect.left), Math.round(image.getHeight() * cropRect.top),
                    Math.round(image.getWidth() * (1 - cropRect.right)),
                    Math.round(image.getHeight() * (1 - cropRect.bottom)));
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // When both values are 0 no filter is set.
        if (contrast != 0 || brightness != 0) {
            // Contrast 50000 gives scale 1.5, and shift 128 * (1 - 1.5) = -64 keeps mid-grey fixed
            // (128 * 1.5 - 64 = 128). Brightness 10000 adds 255 * 0.1 = 25.5 to each channel.
            float scale = 1 + contrast / 100000f;
            float shift = 255 * brightness / 100000f + 128 * (1 - scale);
            // The alpha row is 0, 0, 0, 1, 0, so transparency is left as it is.
            paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                    scale, 0, 0, 0, shift, 0, scale, 0, 0, shift, 0, 0, scale, 0, shift, 0, 0, 0, 1, 0})));
        }
        // The source rectangle is stretched to fill rect; the aspect ratio is not kept.
        canvas.drawBitmap(image, src, rect, paint);
    }

    /** Draws the picture instead of a stored image (an equation field's picture). */
    public BitmapRenderer renderer;
}
