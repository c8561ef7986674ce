package app.sheet.ref;

/**
 * A <col> of a worksheet: the columns min..max (from 1), their width in sheet pixels and whether
 * they are hidden.
 */
public class ColumnDef {
    /**
     * min and max are both inclusive; a single column has min equal to max.
     */
    public final int min;
    public final int max;
    public final float width;
    public final boolean hidden;

    public ColumnDef(int min, int max, float width, boolean hidden) {
        this.min = min;
        this.max = max;
        this.width = width;
        this.hidden = hidden;
    }
}
