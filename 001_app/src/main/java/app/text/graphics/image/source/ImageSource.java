package app.text.graphics.image.source;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A drawable piece of an equation image: measured with a paint (its width, and its height as the
 * ascent above and the descent below its baseline), then drawn at a baseline point.
 */
public abstract class ImageSource {
    protected final Context context;
    /**
     * These three fields hold nothing meaningful until measure has run. Subclasses read them in
     * draw.
     */
    public float width;
    public float ascent;
    public float descent;

    protected ImageSource(Context context) {
        this.context = context;
    }

    /** Sets width, ascent and descent for text drawn with paint. */
    public abstract void measure(Paint paint);

    /** Draws with the left end of the baseline at (x, y); measure was called with the same paint. */
    public abstract void draw(Canvas canvas, float x, float y, Paint paint);

    public float getHeight() {
        // Ascent and descent are both kept positive, so 12 above and 4 below give a height of 16.
        return ascent + descent;
    }
}
