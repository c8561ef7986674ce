package app.text.graphics.render.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.text.graphics.build.ImageBuilder;
import app.text.graphics.image.source.ImageSource;

/**
 * Renders an ImageBuilder's source into a bitmap: text at the font size, at least width pixels
 * wide, raised by baseline pixels (lowered when negative) within the picture.
 */
public class BitmapRenderer {
    private final ImageBuilder builder;
    private int width;
    private int baseline;
    private float fontSize = 12f;
    private float padding;

    public BitmapRenderer(ImageBuilder builder) {
        this.builder = builder;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setBaseline(int baseline) {
        this.baseline = baseline;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    /** blank space left on each side of the drawing, in pixels */
    public void setPadding(float padding) {
        this.padding = padding;
    }

    public Bitmap render() {
        ImageSource source = builder.getSource();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        // At least 1 px: a font size of 16 gives 1 and a size of 32 gives 2.
        paint.setStrokeWidth(Math.max(1f, fontSize / 16f));
        source.measure(paint);
        int pad = (int) Math.ceil(padding);
        // At least 1 px, because createBitmap rejects a zero size. Padding is rounded up and added
        // on both sides.
        int w = Math.max(1, Math.max(width, (int) Math.ceil(source.width)) + 2 * pad);
        // The baseline shift adds |baseline| rows. Example: ascent 12, descent 4, baseline 3,
        // padding 2 gives 16 + 3 + 4 = 23.
        int h = Math.max(1, (int) Math.ceil(source.getHeight()) + Math.abs(baseline) + 2 * pad);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A positive baseline leaves the extra rows below the text, so the text is raised. A
        // negative one shifts the text down into them.
        source.draw(canvas, pad, pad + source.ascent + Math.max(0, -baseline), paint);
        return bitmap;
    }
}
