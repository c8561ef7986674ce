package app.text.graphics.build;

import android.content.Context;

import app.text.graphics.image.source.ImageSource;

/** Holds the image source an equation picture is rendered from. */
public class ImageBuilder {
    private final Context context;
    private ImageSource source;

    public ImageBuilder(Context context) {
        this.context = context;
    }

    public void setSource(ImageSource source) {
        this.source = source;
    }

    /**
     * Null until setSource is called. BitmapRenderer.render measures the result without checking
     * it.
     */
    public ImageSource getSource() {
        return source;
    }

    public Context getContext() {
        return context;
    }
}
