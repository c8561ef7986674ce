package app.docx.render;

import android.graphics.RectF;

/**
 * One drawing command of a shape path in pixels: a move, line, quadratic or cubic curve (x1..y3 in
 * order of the points), an arc (oval, startAngle and sweepAngle in degrees) or a close.
 */
public class PathSegment {
    public static final int MOVE = 0;
    public static final int LINE = 1;
    public static final int QUAD = 2;
    public static final int CUBIC = 3;
    public static final int ARC = 4;
    public static final int CLOSE = 5;

    /**
     * One of the constants above; ShapeNode adds nothing for any other value.
     */
    public int type;
    /**
     * MOVE and LINE read x1, y1; QUAD adds x2, y2; CUBIC reads all three points.
     */
    public float x1;
    public float y1;
    public float x2;
    public float y2;
    public float x3;
    public float y3;
    public RectF oval;
    public float startAngle;
    public float sweepAngle;
}
