package app.office.geometry.path;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Builds a shape's outline in EMU inside its box: a preset applied with its adjust values, or a
 * custom path set as pathGeometry. bounds holds the text rectangle's insets from the box edges
 * (left, top, right as width, bottom as height).
 */
public class PathBuilder {
    public BoundsRect bounds = new BoundsRect();
    public PathGeometry pathGeometry;
    public final Path path = new Path();
    private final BoundsRect box;

    public PathBuilder(BoundsRect box) {
        this.box = box;
    }

    public BoundsRect getBox() {
        return box;
    }

    /**
     * Appends to path without resetting it, so a second apply adds a second outline. "line" and
     * unlisted names leave the insets as they were, and unlisted names draw the box as a
     * rectangle.
     */
    public void apply(GeometryBase geom, AdjustValueList avList) {
        // Path takes floats. Right and bottom are left + width and top + height.
        float l = (float) box.left;
        float t = (float) box.top;
        float r = (float) (box.left + box.width);
        float b = (float) (box.top + box.height);
        switch (geom.name) {
            case "ellipse": {
                path.addOval(new RectF(l, t, r, b), Path.Direction.CW);
                // the text sits in the square inscribed at 45 degrees
                double dx = box.width / 2 * (1 - Math.cos(Math.PI / 4));
                double dy = box.height / 2 * (1 - Math.sin(Math.PI / 4));
                // For a 1000 x 600 box: dx = 500 * (1 - 0.7071) ≈ 146, dy = 300 * 0.2929 ≈ 88.
                setInsets(dx, dy);
                break;
            }
            case "line":
                path.moveTo(l, t);
                path.lineTo(r, b);
                break;
            case "roundRect": {
                // adj is in 1/100000 of the shorter side. For a 1000 x 600 box the default 16667
                // gives a radius of 600 * 0.16667 ≈ 100.
                double adj = avList == null ? 16667 : avList.get("adj", 16667);
                float radius = (float) (Math.min(box.width, box.height) * adj / 100000);
                path.addRoundRect(new RectF(l, t, r, b), radius, radius, Path.Direction.CW);
                // Inset is about 0.293 of the radius, so radius 100 gives about 29.3 on every
                // side.
                double inset = radius * (1 - Math.cos(Math.PI / 4));
                setInsets(inset, inset);
                break;
            }
            default:
                path.addRect(l, t, r, b, Path.Direction.CW);
                break;
        }
    }

    /**
     * The same inset on opposite sides: width holds the right inset and height the bottom one.
     */
    private void setInsets(double dx, double dy) {
        bounds.left = dx;
        bounds.top = dy;
        bounds.width = dx;
        bounds.height = dy;
    }
}
