package app.office.wmf.model;

/**
 * An extent of a metafile drawing (window or viewport).
 */
public class Size {
    /**
     * Also filled with the previous extent when a setter gets an old Size; starts at 0 by 0.
     */
    public int width;
    public int height;
}
