package app.docx.render;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * One path of a shape: its segments, whether it is filled, its stroke setting and fill shading,
 * and the points and tangent angles (radians) where it starts and ends, where arrowheads go.
 */
public class PathInfo {
    public final List<PathSegment> segments = new ArrayList<PathSegment>();
    /**
     * Paths fill by default; a path is outline-only once this is false.
     */
    public boolean fill = true;
    /**
     * ShapeNode skips the stroke only for "0" or "false"; null or any other text strokes.
     */
    public String stroke;
    public String fillStyle;
    public Point startPoint;
    public Point endPoint;
    public float startAngle;
    public float endAngle;
}
