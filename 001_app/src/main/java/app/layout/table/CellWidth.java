package app.layout.table;

/**
 * A length of a table part (a cell padding side, value in px); a paragraph also keeps one per
 * page it lies on: the box its lines take there (left, top, width, height), the runs it placed
 * there (runStart up to runEnd), its line count and whether the paragraph ended on that page.
 */
public class CellWidth {
    /**
     * A padding side uses only value; the other fields describe a paragraph's part on one page.
     */
    public float value;
    public float left;
    public float top;
    public float width;
    public float height;
    public int runStart;
    public int runEnd;
    public int lineCount;
    public int pageIndex;
    public boolean complete;
}
