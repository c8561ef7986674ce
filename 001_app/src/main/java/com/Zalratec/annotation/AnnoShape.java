package com.Zalratec.annotation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.Zalratec.BitmapFiles;
import com.Zalratec.PdfScrollView;
import com.tencent.pdfium.PDFAnnotation;

/**
 * An annotation being drawn or edited on the overlay, in view coordinates. The type is the PDF
 * annotation subtype: 5 square, 6 circle, 15 ink (a free-hand path); other shapes draw their
 * bounds. Once selected it shows a delete icon at its top right and a scale icon at its bottom
 * right, and moves stay between its page's top and bottom.
 */
public class AnnoShape {
    static final float DEFAULT_ICON_SIZE = 48;
    static final float MIN_SIZE = 20;

    private final int type;
    protected RectF bounds = new RectF();
    protected int pageIndex;
    protected float pageTop;
    /**
     * Until setPageBounds runs, the top limit is 0 and there is no bottom limit.
     */
    protected float pageBottom = Float.MAX_VALUE;
    protected int color = Color.RED;
    protected float strokeWidth = 4;
    private final Path path = new Path();
    private PointF start;
    private PointF last;
    private boolean selected;
    private boolean scaling;
    protected Bitmap deleteIcon;
    protected Bitmap scaleIcon;
    protected PdfScrollView axisConverter;
    private PDFAnnotation annotation;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnnoShape(int type) {
        this.type = type;
        // A saved choice for this type replaces the red and width 4 defaults.
        Integer savedColor = BitmapFiles.getColor(type);
        if (savedColor != null) color = savedColor;
        Float savedWidth = BitmapFiles.getStrokeWidth(type);
        if (savedWidth != null) strokeWidth = savedWidth;
    }

    public int getType() {
        return type;
    }

    /** The key under which this kind of annotation remembers its color and stroke width. */
    public int getSettingKey() {
        return type;
    }

    public boolean hasScaleIcon() {
        // Ink paths are only moved, never scaled, so they show no scale icon.
        return type != 15;
    }

    public void draw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        if (type == 15) {
            canvas.drawPath(path, paint);
        } else if (type == 6) {
            canvas.drawOval(bounds, paint);
        } else {
            canvas.drawRect(bounds, paint);
        }
        if (selected) {
            drawHandles(canvas);
        }
    }

    protected void drawHandles(Canvas canvas) {
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        // The paint is shared, so the frame overwrites color, width and dash; draw sets them again
        // on every call.
        paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        canvas.drawRect(bounds, paint);
        paint.setPathEffect(null);
        drawIcon(canvas, deleteIcon, bounds.right, bounds.top);
        if (hasScaleIcon()) {
            drawIcon(canvas, scaleIcon, bounds.right, bounds.bottom);
        }
    }

    protected void drawIcon(Canvas canvas, Bitmap icon, float cx, float cy) {
        if (icon != null) {
            canvas.drawBitmap(icon, cx - icon.getWidth() / 2f, cy - icon.getHeight() / 2f, null);
        }
    }

    /** Whether (x, y) lies on an icon centred on (cx, cy). */
    protected boolean isOnIcon(Bitmap icon, float cx, float cy, float x, float y) {
        // Without a bitmap the target is still a 48 px square; a 64 by 48 icon gives a half size
        // of 32.
        float half = (icon != null ? Math.max(icon.getWidth(), icon.getHeight()) : DEFAULT_ICON_SIZE) / 2f;
        return Math.abs(x - cx) <= half && Math.abs(y - cy) <= half;
    }

    public boolean isOnDeleteIcon(float x, float y) {
        return selected && isOnIcon(deleteIcon, bounds.right, bounds.top, x, y);
    }

    public boolean isOnScaleIcon(float x, float y) {
        return selected && hasScaleIcon() && isOnIcon(scaleIcon, bounds.right, bounds.bottom, x, y);
    }

    public boolean isInside(float x, float y) {
        return bounds.contains(x, y);
    }

    /** Negative: how far the top lies above limitTop. */
    public int getTopOverflow(int limitTop) {
        // The cast truncates toward zero.
        return (int) (bounds.top - limitTop);
    }

    /** Positive: how far the bottom lies below limitBottom. */
    public int getBottomOverflow(int limitBottom) {
        return (int) (bounds.bottom - limitBottom);
    }

    public void offsetY(int dy) {
        bounds.offset(0, dy);
        path.offset(0, dy);
    }

    public void onDrawStart(float x, float y) {
        start = new PointF(x, y);
        last = start;
        path.reset();
        path.moveTo(x, y);
        bounds.set(x, y, x, y);
    }

    public void onDrawMove(float x, float y) {
        if (start == null) return;
        // Only y is held within the page; x is left free.
        y = Math.max(pageTop, Math.min(pageBottom, y));
        path.lineTo(x, y);
        if (type == 15) {
            // Ink bounds grow to take in each point; other shapes span from the start point to the
            // finger.
            bounds.union(x, y);
        } else {
            // For example start (100, 200) and finger (60, 250) give bounds (60, 200, 100, 250).
            bounds.set(Math.min(start.x, x), Math.min(start.y, y), Math.max(start.x, x), Math.max(start.y, y));
        }
    }

    public void onDrawEnd(float x, float y) {
        onDrawMove(x, y);
        if (type != 15) {
            // A bare tap still leaves a 20 by 20 shape rather than an empty one; ink keeps its own
            // bounds.
            if (bounds.width() < MIN_SIZE) bounds.right = bounds.left + MIN_SIZE;
            if (bounds.height() < MIN_SIZE) bounds.bottom = bounds.top + MIN_SIZE;
        }
        start = null;
    }

    public void onCancel(float x, float y) {
        start = null;
        last = null;
    }

    public void onMoveStart(float x, float y) {
        last = new PointF(x, y);
    }

    /** Moves by the finger's step, held between the page's top and bottom. */
    public void onMove(float x, float y) {
        if (last == null) return;
        float dx = x - last.x;
        float dy = y - last.y;
        // dy is cut so the shape stays within the page vertically; dx is not limited.
        if (bounds.top + dy < pageTop) dy = pageTop - bounds.top;
        if (bounds.bottom + dy > pageBottom) dy = pageBottom - bounds.bottom;
        bounds.offset(dx, dy);
        path.offset(dx, dy);
        last = new PointF(x, y);
    }

    public void onMoveEnd(float x, float y) {
        onMove(x, y);
        last = null;
    }

    public void onScaleStart(float x, float y) {
        last = new PointF(x, y);
    }

    /** Drags the bottom right corner, keeping the minimum size and the page bottom. */
    public void onScaleMove(float x, float y) {
        // The top left corner stays fixed; the minimum size wins over the page bottom.
        bounds.right = Math.max(bounds.left + MIN_SIZE, x);
        bounds.bottom = Math.max(bounds.top + MIN_SIZE, Math.min(pageBottom, y));
    }

    public void onScaleEnd(float x, float y) {
        onScaleMove(x, y);
        // Scaling is turned on only through setScaling.
        scaling = false;
        last = null;
    }

    public PointF pageToView(int index, float x, float y) {
        return axisConverter.pageToView(index, x, y);
    }

    public void loadAttributes(PDFAnnotation annotation) {
        // Only the color is taken over; the stroke width stays as it was.
        color = annotation.color;
    }

    public PDFAnnotation getAnnotation() {
        return annotation;
    }

    public void setAnnotation(PDFAnnotation annotation) {
        this.annotation = annotation;
    }

    public RectF getBounds() {
        return bounds;
    }

    /**
     * The given rectangle is kept as is, so later changes made through either reference show in
     * both.
     */
    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageBounds(float top, float bottom) {
        pageTop = top;
        pageBottom = bottom;
    }

    public int getStrokeColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isScaling() {
        return scaling;
    }

    public void setScaling(boolean scaling) {
        this.scaling = scaling;
    }

    public void setAxisConverter(PdfScrollView axisConverter) {
        this.axisConverter = axisConverter;
    }

    public void setDeleteIcon(Bitmap deleteIcon) {
        this.deleteIcon = deleteIcon;
    }

    public void setScaleIcon(Bitmap scaleIcon) {
        this.scaleIcon = scaleIcon;
    }
}
