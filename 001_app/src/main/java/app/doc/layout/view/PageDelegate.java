package app.doc.layout.view;

/** A page column as the layout refreshes it: locked while drawn, laid out again over item ranges. */
public interface PageDelegate {
    void setLocked(boolean canLock);

    void refreshRange(int first, int last, boolean canLock, boolean selected);

    void refreshItem(int index, boolean draw);

    void onRangeChanged(int first, int last, int layoutOffset);
}
