package app.text.graphics.image.source.effect;

import android.content.Context;
import android.graphics.Paint;

import app.text.graphics.image.source.ImageSource;

/** Draws its source in bold. */
public class BoldImageSource extends WrappedImageSource {
    public BoldImageSource(Context context, ImageSource source) {
        super(context, source);
    }

    @Override
    protected Paint apply(Paint paint) {
        // A copy is made so that the caller's paint stays unchanged for the sources drawn after
        // this one.
        Paint bold = new Paint(paint);
        // Fake bold only thickens the strokes. The width is still measured with this paint.
        bold.setFakeBoldText(true);
        return bold;
    }
}
