package app.office.geometry.path;

/** A rectangle in EMU: left, top, width and height (for text insets: left, top, right, bottom). */
public class BoundsRect {
    public double left;
    public double top;
    public double width;
    public double height;
}
