package app.text.layout;

/**
 * Line heights of a paragraph's lines from its spacing rule (ParagraphProperties.lineRuleValue:
 * a positive value is a multiple of the natural height, 0 an exact height, -1 an "at least"
 * height) and the document grid.
 */
public class LineMetrics {

    /**
     * The height of a line whose tallest content needs natural: a multiple of it, the given
     * height (exact), or the larger of both (at least); snapped up to the grid's pitch unless exact.
     */
    public static float computeLineHeight(float natural, boolean snapToGrid, float rule, float height, float pitch) {
        float result;
        if (rule > 0.0F) {
            // Example: natural 20 with rule 1.5 gives 30, before grid snapping.
            result = natural * rule;
        } else if (rule == 0.0F) {
            // An exact height returns early, so it is never snapped to the grid.
            return height;
        } else {
            result = Math.max(natural, height);
        }
        return snapToGrid ? snapToGrid(result, pitch) : result;
    }

    /** The same rule for a paragraph's first line measured before its runs are laid out. */
    public static float measureLineHeight(float natural, boolean snapToGrid, float rule, float height, float pitch) {
        return computeLineHeight(natural, snapToGrid, rule, height, pitch);
    }

    /** A height rounded up to whole grid pitches (a pitch that is not positive leaves it). */
    public static float snapToGrid(float height, float pitch) {
        // A zero or negative height is also returned unchanged.
        if (pitch <= 0.0F || height <= 0.0F) {
            return height;
        }
        // the small margin keeps a height already on the grid from moving one pitch up
        return (float) Math.ceil(height / pitch - 0.001F) * pitch;
    }
}
