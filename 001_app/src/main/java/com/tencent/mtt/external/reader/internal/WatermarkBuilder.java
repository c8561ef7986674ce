package com.tencent.mtt.external.reader.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a watermark over a reader's container: the text repeated across it, rotated, in the given
 * size (px) and colour. The builder keeps its settings between uses.
 */
public final class WatermarkBuilder {

    private static final WatermarkBuilder instance = new WatermarkBuilder();

    private String text = "";

    private int size = 40;

    private float rotation;

    private int color = 0x80808080;

    private WatermarkBuilder() {
    }

    public static WatermarkBuilder getInstance() {
        return instance;
    }

    public WatermarkBuilder setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public WatermarkBuilder setSize(int size) {
        this.size = size;
        return this;
    }

    public WatermarkBuilder setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public WatermarkBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /** Adds the watermark as the container's top child, over the whole container. */
    public void into(FrameLayout container) {
        WatermarkView view = new WatermarkView(container.getContext(), text, size, rotation, color);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static final class WatermarkView extends View {
        private final String text;

        private final float rotation;

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        WatermarkView(Context context, String text, int size, float rotation, int color) {
            super(context);
            this.text = text;
            this.rotation = rotation;
            paint.setTextSize(size);
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (text.isEmpty()) {
                return;
            }
            float step = Math.max(paint.measureText(text), paint.getTextSize()) * 2;
            int diagonal = (int) Math.hypot(getWidth(), getHeight());
            canvas.save();
            canvas.rotate(rotation, getWidth() / 2f, getHeight() / 2f);
            for (float y = -diagonal; y < diagonal; y += step / 2) {
                for (float x = -diagonal; x < diagonal; x += step) {
                    canvas.drawText(text, x, y, paint);
                }
            }
            canvas.restore();
        }
    }
}
