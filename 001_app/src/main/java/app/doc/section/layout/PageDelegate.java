package app.doc.section.layout;

/** A page as the layout refreshes it: its columns are dropped or laid out again over item ranges. */
public interface PageDelegate {
    void clearColumns(boolean forced);

    void clearRange(int start, int end, boolean exclusive, boolean reset);

    void clearFrom(int start, int end, int docIndex);

    void refreshCell(int cellIndex, boolean resetRuns);
}
