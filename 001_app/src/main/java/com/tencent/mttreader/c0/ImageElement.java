package com.tencent.mttreader.c0;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.tencent.mttreader.ContentItem;
import com.tencent.mttreader.FontLookup;
import com.tencent.mttreader.LayoutParams;
import com.tencent.mttreader.ReaderController;
import com.tencent.mttreader.content.ReleasableItem;
import com.tencent.mttreader.engine.layout.style.DrawVisitor;

/** A picture of the book (an epub img), scaled down to fit the page and drawn from its file. */
public class ImageElement implements ContentItem, ReleasableItem {
    private final String source;
    private final String extra;
    private final Rect bounds = new Rect();
    private Bitmap bitmap;
    private int style;

    public ImageElement(String source, String extra) {
        this.source = source;
        this.extra = extra;
    }

    /**
     * Reads the whole file into memory. Returns null when the file can't be read or BitmapFactory
     * can't decode it.
     */
    private Bitmap decode() {
        try {
            byte[] data = java.nio.file.Files.readAllBytes(new java.io.File(source).toPath());
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public String getSource() {
        return source;
    }

    public String getExtra() {
        return extra;
    }

    public Rect getBounds() {
        return bounds;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void layout(DrawVisitor font, float maxWidth, float maxHeight) {
        // The image is decoded once and kept until release().
        if (bitmap == null) {
            bitmap = decode();
        }
        // An image that can't be loaded takes no space on the page.
        if (bitmap == null) {
            bounds.set(0, 0, 0, 0);
            return;
        }
        // The scale is capped at 1, so small images are never enlarged. 2000x1000 into 1000x800
        // gives min(0.5, 0.8) = 0.5, so 1000x500.
        float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        bounds.set(0, 0, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
    }

    @Override
    public float measure(LayoutParams params) {
        return bounds.width();
    }

    @Override
    public char getFillChar() {
        // U+FFFC, the object replacement character, stands for the image in the text.
        return '\uFFFC';
    }

    @Override
    public float getHeight() {
        return bounds.height();
    }

    @Override
    public float getWidth(LayoutParams params) {
        return bounds.width();
    }

    @Override
    public void setHeight(float height) {
    }

    @Override
    public void setWidth(float width) {
    }

    @Override
    public void attachReader(ReaderController reader) {
    }

    @Override
    public void draw(FontLookup font, Canvas canvas, float left, float top, boolean drawBorder) {
        // After release, the image is decoded again only if layout gave it a size. Empty bounds
        // mean decoding had already failed.
        if (bitmap == null && !bounds.isEmpty()) {
            bitmap = decode();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            // top is the bottom edge of the line, so the image is drawn above it.
            Rect dst = new Rect((int) left, (int) (top - bounds.height()), (int) left + bounds.width(), (int) top);
            canvas.drawBitmap(bitmap, null, dst, null);
        }
    }

    @Override
    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public int getStyle() {
        return style;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public void handleEvent(DrawVisitor font, float x, float y) {
    }

    @Override
    public void release() {
        if (bitmap != null) {
            // Clearing the field lets the next draw or layout decode the image again.
            bitmap.recycle();
            bitmap = null;
        }
    }
}
