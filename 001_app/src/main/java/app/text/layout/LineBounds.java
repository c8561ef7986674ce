package app.text.layout;

/**
 * Where the next line of a paragraph starts while TextLayout lays it out: x and y of its top
 * left, the origin the indent is measured from, and whether the first-line indent is still to
 * be applied (active).
 */
public class LineBounds {
    public float originX = 0.0F;
    public float originY = 0.0F;
    public float x = 0.0F;
    public float y = 0.0F;
    /**
     * Starts false, so a fresh instance applies no first-line indent until it is set.
     */
    public boolean active = false;
}
