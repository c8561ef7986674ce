package com.tencent.tbs.ug.component.business.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.tencent.tbs.ug.component.DisplayUtils;

/**
 * Round download progress: a ring filled clockwise from the top and the percentage in its middle.
 */
public class ProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF bounds = new RectF();

    private int progress;

    public ProgressView(Context context, boolean nightMode) {
        super(context);
        float stroke = DisplayUtils.dpToPx(6);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(nightMode ? Color.parseColor("#333333") : Color.parseColor("#EBEDF5"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(nightMode ? Color.parseColor("#1B4F99") : Color.parseColor("#1E6FFF"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtils.dpToPx(18));
        textPaint.setColor(nightMode ? Color.parseColor("#999999") : Color.BLACK);
    }

    /** Percent done, kept within 0..100. */
    public void setProgress(int progress) {
        // Values are clamped: 120 draws as 100 and -5 as 0, which keeps the sweep in onDraw within
        // one turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so half its width is kept inside the view. Without
        // this the ring's outer edge is clipped.
        float inset = ringPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, ringPaint);
        // -90 starts at the top. Each percent is 3.6 degrees, so 25 sweeps 90 degrees clockwise.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, arcPaint);
        // ascent is negative, so subtracting half of descent plus ascent puts the middle of the
        // glyphs at the view's centre.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, y, textPaint);
    }
}
