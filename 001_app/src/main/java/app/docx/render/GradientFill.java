package app.docx.render;

import android.graphics.RectF;

import app.docx.render.shape.Background;

import java.util.ArrayList;
import java.util.List;

/**
 * A gradient fill: its stops, a linear direction (angle, radians) or a path kind (path: circle,
 * rect, shape) with its focus rectangle (fillRect, fractions of the box).
 */
public class GradientFill extends Background {
    public float angle;
    public String path;
    public RectF fillRect;
    /**
     * Stops compare by position (GradientStop.x), so sorting this list orders them from 0 to 1.
     */
    public final List<GradientStop> stops = new ArrayList<GradientStop>();
}
