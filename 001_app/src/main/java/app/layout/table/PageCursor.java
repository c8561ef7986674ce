package app.layout.table;

/**
 * The part of a table laid out on one page: where it stands and its size, the first and last
 * row it shows, whether all its rows fit (complete), whether its last row goes on to the next
 * page (continued), and the cursor of the page before it.
 */
public class PageCursor {
    public float left;
    public float top;
    public float width;
    public float height;
    /**
     * With continued set, the row at endRow is shown only in part here.
     */
    public int startRow;
    public int endRow;
    public boolean complete;
    public boolean continued;
    /**
     * May be null; isContinuation treats null as having no page before.
     */
    public PageCursor previousCursor;
}
