package app.doc.section;

/** The view that shows a paged document, as touch handlers ask it where the pages lie. */
public interface DocxView {
    /** The page shown at the view's current position. */
    int getCurPageIndex();

    /** The page under a vertical offset in the view. */
    int pageAtOffset(float y);

    /** Draws again (from any thread). */
    void postInvalidate();

    /** The pages' content changed: they are drawn anew. */
    void invalidateContent();

    /** The caret moved: it is drawn at its new place. */
    void refreshCursor();
}
