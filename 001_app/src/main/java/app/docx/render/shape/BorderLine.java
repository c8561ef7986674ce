package app.docx.render.shape;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import app.docx.model.geometry.ArrowSpec;

/**
 * A drawn line: a paragraph or table border side, a tab leader, a shape outline or connector.
 * Width in px; paint from border (or fill, for DrawingML outlines), else color; the line style
 * (lineType/style) or the DrawingML dash name (dashStyle, or a custom dash length) give the dash
 * pattern; caps, joins, compound lines and arrowheads as read.
 */
public class BorderLine {
    /** Border line kinds the converters set; single is a plain solid line. */
    public enum LineStyle {
        none, single, dotted, dashSmallGap
    }

    /** The RTF handler's name for the same styles. */
    public static final class Style {
        public static final LineStyle none = LineStyle.none;

        private Style() {
        }
    }

    /**
     * The defaults give a 1 px solid opaque black line.
     */
    public float width = 1f;
    /** Distance between the border and the text it frames, px. */
    public float space;
    public int color = 0xFF000000;
    public Border border;
    public Border fill;
    /**
     * Where lineType is not single it decides the kind; otherwise style does.
     */
    public LineStyle style = LineStyle.single;
    public LineStyle lineType = LineStyle.single;
    /** DrawingML preset dash ("solid", "dash", "dot", "sysDot", "lgDash", ...). */
    public String dashStyle;
    /** A custom dash length in line widths, used when dashed is set. */
    public boolean dashed;
    public float dash;
    public String compound;
    public String compoundStyle;
    public Paint.Cap cap = Paint.Cap.BUTT;
    public Paint.Cap capStyle;
    public boolean roundJoin;
    public boolean bevelJoin;
    public boolean miterJoin;
    public float miterLimit;
    public Object join;
    public Object headEnd;
    public Object tailEnd;
    public ArrowSpec headArrow;
    public ArrowSpec tailArrow;
    public ArrowSpec startArrow;
    public ArrowSpec endArrow;

    public BorderLine() {
    }

    public float getWidth() {
        return width;
    }

    /** Draws nothing: no width, style none, or a paint with no fill. */
    public boolean isEmpty() {
        // border is preferred over fill, and only the chosen paint's noFill counts.
        Border paint = border != null ? border : fill;
        // Either style field set to none hides the line, even if the other names a dashed kind.
        return width <= 0 || style == LineStyle.none || lineType == LineStyle.none
                || (paint != null && paint.noFill);
    }

    /** The ARGB the line is painted in. */
    int paintColor() {
        Border paint = border != null ? border : fill;
        return paint != null ? paint.color : color;
    }

    /** Dash intervals in px for the line's style; null for a solid line. */
    private float[] dashIntervals() {
        // Widths under 1 px still dash in 1 px steps, so a 0.5 px dotted line gives {1, 1}.
        float w = Math.max(width, 1f);
        // The order of checks sets precedence: line kinds first, then a custom dash, then the
        // DrawingML name.
        LineStyle kind = lineType != LineStyle.single ? lineType : style;
        if (kind == LineStyle.dotted) {
            return new float[]{w, w};
        }
        if (kind == LineStyle.dashSmallGap) {
            return new float[]{3 * w, w};
        }
        // A custom dash of 2 on a 3 px line gives {6, 6}, with equal dash and gap.
        if (dashed && dash > 0) {
            return new float[]{dash * w, dash * w};
        }
        if (dashStyle == null) {
            return null;
        }
        switch (dashStyle) {
            case "dot":
            case "sysDot":
                return new float[]{w, w};
            case "dash":
            case "shortDash":
            case "sysDash":
                return new float[]{3 * w, w};
            case "lgDash":
                return new float[]{8 * w, 3 * w};
            case "dashDot":
            case "shortDashDot":
            case "sysDashDot":
                // Dash 4w, gap 3w, dot w, gap 3w; at 2 px this is {8, 6, 2, 6}.
                return new float[]{4 * w, 3 * w, w, 3 * w};
            case "lgDashDot":
                return new float[]{8 * w, 3 * w, w, 3 * w};
            case "lgDashDotDot":
            case "shortDashDotDot":
            case "sysDashDotDot":
                return new float[]{8 * w, 3 * w, w, 3 * w, w, 3 * w};
            // "solid" and any unknown name draw a solid line.
            default:
                return null;
        }
    }

    /** Strokes the line from one point to the other. */
    public void draw(Canvas canvas, PointF from, PointF to) {
        if (canvas == null || from == null || to == null || isEmpty()) {
            return;
        }
        canvas.drawLine(from.x, from.y, to.x, to.y, strokePaint());
    }

    /** Strokes the outline of a box (a shape's border). */
    public void draw(Canvas canvas, RectF rect) {
        if (canvas == null || rect == null || isEmpty()) {
            return;
        }
        canvas.drawRect(rect, strokePaint());
    }

    private Paint strokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(paintColor());
        // capStyle, when set, wins over cap.
        paint.setStrokeCap(capStyle != null ? capStyle : cap);
        // roundJoin beats bevelJoin, and miter is the fallback when neither is set.
        paint.setStrokeJoin(roundJoin ? Paint.Join.ROUND : bevelJoin ? Paint.Join.BEVEL : Paint.Join.MITER);
        float[] intervals = dashIntervals();
        if (intervals != null) {
            // Phase 0: every stroke starts at the beginning of its first dash.
            paint.setPathEffect(new DashPathEffect(intervals, 0));
        }
        return paint;
    }
}
