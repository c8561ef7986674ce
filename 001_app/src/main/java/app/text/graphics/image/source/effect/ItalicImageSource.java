package app.text.graphics.image.source.effect;

import android.content.Context;
import android.graphics.Paint;

import app.text.graphics.image.source.ImageSource;

/** Draws its source slanted as italic text. */
public class ItalicImageSource extends WrappedImageSource {
    public ItalicImageSource(Context context, ImageSource source) {
        super(context, source);
    }

    @Override
    protected Paint apply(Paint paint) {
        Paint italic = new Paint(paint);
        // A negative skew leans the tops of the glyphs to the right.
        italic.setTextSkewX(-0.25f);
        return italic;
    }
}
