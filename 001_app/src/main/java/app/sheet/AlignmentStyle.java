package app.sheet;

/**
 * A cell format's alignment as the renderer takes it: horizontal 1 left, 2 right, 3 center,
 * 4 justify, 5 center across, 6 general (0 unset); vertical 1 top, 2 bottom, 3 center, 4 justify
 * (0 unset); the indent in steps and whether text wraps.
 */
public class AlignmentStyle {
    /**
     * Every field starts unset (0), with no indent and no wrap, matching a format that gives no
     * alignment.
     */
    public int horizontal = 0;
    public int vertical = 0;
    public int indent = 0;
    public boolean wrap = false;
}
