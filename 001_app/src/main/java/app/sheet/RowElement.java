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

    /** A row some merged range crosses (a hidden one is still laid out for it). */
    boolean hasRanges();

    /** A row not read yet (a stand-in of default height) or folded away: none of its cells is drawn. */
    boolean isCollapsed();
}
