package app.sheet;

/**
 * Gets the columns a horizontal range meets, in order; returning true ends the test.
 */
public interface HitTestVisitor {
    /**
     * Returning false goes on to the next column to the right.
     */
    boolean onHit(LayoutNode.Range column);
}
