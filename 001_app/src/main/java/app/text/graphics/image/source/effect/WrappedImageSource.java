package app.text.graphics.image.source.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.text.graphics.image.source.ImageSource;

/** An image source drawn as the source it wraps with its paint changed (apply). */
abstract class WrappedImageSource extends ImageSource {
    protected final ImageSource source;

    WrappedImageSource(Context context, ImageSource source) {
        super(context);
        this.source = source;
    }

    /** A copy of paint with this effect applied. */
    protected abstract Paint apply(Paint paint);

    @Override
    public void measure(Paint paint) {
        // Measuring uses the same apply as draw, so the metrics match what is drawn.
        source.measure(apply(paint));
        // The wrapped source's metrics are copied unchanged, because the effect adds no size of
        // its own.
        width = source.width;
        ascent = source.ascent;
        descent = source.descent;
    }

    @Override
    public void draw(Canvas canvas, float x, float y, Paint paint) {
        source.draw(canvas, x, y, apply(paint));
    }
}
