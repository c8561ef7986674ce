package app.sheet;

/**
 * One row of a sheet as the readers hand it out: its number, vertical extent in sheet pixels,
 * its cells by column, and hidden and grouped state.
 */
public interface RowElement {

    int getRowIndex();

    float getTop();

    float getHeight();

    float getBottom();

    Cell2 getCell(int col);

    boolean isHidden();

    /** A row inside a collapsed outline group. */
    boolean isGrouped();

    /** True for the marker a reader hands out after its last row. */
    boolean isEnd();
}
