package app.text.layout;

/**
 * A run's border (w:bdr): its colour and width, and the box TextLine.layoutDecorations gives a
 * group of bordered runs on a line (edges drawn, offsets from the baseline, start and end).
 */
public class RowFilter implements Cloneable {
    /**
     * Null leaves the border colour unset. The other fields start at plain defaults.
     */
    public Integer color = null;
    public float thickness = 1.0F;
    public boolean drawLeft = false;
    public boolean drawRight = false;
    public float topOffset = 0.0F;
    public float bottomOffset = 0.0F;
    public float inset = 0.0F;
    public float extent = 0.0F;

    @Override
    public RowFilter clone() {
        try {
            // All fields are primitives or an immutable Integer, so a shallow copy shares nothing
            // mutable.
            return (RowFilter) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
