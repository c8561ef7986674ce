package app.text.graphics.image.source.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.text.graphics.image.source.ImageSource;

/** Draws its source in a colour, over a background colour when one is given. */
public class ColorImageSource extends WrappedImageSource {
    private final Integer color;
    private final Integer background;

    public ColorImageSource(Context context, ImageSource source, Integer color, Integer background) {
        super(context, source);
        this.color = color;
        this.background = background;
    }

    @Override
    protected Paint apply(Paint paint) {
        // Copied so the caller's paint keeps its colour. A null colour leaves the inherited one in
        // place.
        Paint colored = new Paint(paint);
        if (color != null) {
            colored.setColor(color);
        }
        return colored;
    }

    @Override
    public void draw(Canvas canvas, float x, float y, Paint paint) {
        if (background != null) {
            // The fill is a bare paint that carries only the background colour.
            Paint fill = new Paint();
            fill.setColor(background);
            // The rectangle uses the metrics from measure, so measure must run before draw.
            canvas.drawRect(x, y - ascent, x + width, y + descent, fill);
        }
        super.draw(canvas, x, y, paint);
    }
}
