package app.sheet;

/**
 * A column of a sheet: index, left edge and width in sheet pixels, hidden state.
 */
public class SheetColumn {
    /**
     * The fields stay writable; SheetShape sets left and width after the sheet lays it out.
     */
    public int index;
    public float left;
    public float width;
    public boolean hidden = false;

    public SheetColumn(int index, float left, float width) {
        this.index = index;
        this.left = left;
        this.width = width;
    }
}
