package app.editor.layout;

import app.doc.section.DocxView;

/**
 * The paged document view an object editor works in: the view itself, where its pages lie under
 * the finger, and what is told of the caret an edit leaves.
 */
public interface PageView {
    DocxView getDocView();

    PageLocator getPageLocator();

    HitHandler getHitHandler();

    /** Finds the page under a point of the view and marks the page hovered by a drag. */
    interface PageLocator {
        /**
         * Takes a y in the view's coordinates.
         */
        int pageIndexAt(float viewY);

        /**
         * Clears the hover mark a drag left.
         */
        void clearHover();
    }

    /** Takes the caret position an edit ends at. */
    interface HitHandler {
        void setHit(HitState hit);
    }
}
