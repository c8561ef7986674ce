package app.docx.render;

/** A gradient stop: its colour (ARGB) and position (0 to 1); stops order by position. */
public class GradientStop implements Comparable<GradientStop> {
    public int color;
    public float x;

    @Override
    public int compareTo(GradientStop other) {
        // Float.compare gives a total order: NaN sorts after 1, and equal positions compare as 0.
        return Float.compare(x, other.x);
    }
}
