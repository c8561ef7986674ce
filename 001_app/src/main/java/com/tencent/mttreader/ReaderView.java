package com.tencent.mttreader;

import android.graphics.Rect;

/** The view that shows the pages of the book (ReaderPageView turns them one by one, ReaderLinearView scrolls them). */
public interface ReaderView {
    int getTopChapterId();

    int getBottomChapterId();

    Position getCurrPos();

    void commitCurrentPage();

    void scheduleAdvance();

    boolean hidePurchaseView();

    boolean hasCurrentPage();

    void clearPages();

    void createSnapshot();

    void prepareAlphaAnimation();

    void nextPage(boolean withoutAnimation);

    void prevPage(boolean withoutAnimation);

    void initPosition(Position pos);

    boolean resizePages(int width, int height);

    boolean loadPageContent(Page page);

    void resetSelection();

    /**
     * The bundle is an untyped Object, so each implementation must cast it itself.
     */
    void getPageContent(int chapterId, int paraId, int pageCount, Object bundle);

    boolean getSelectionRect(HitResult position, Rect outRect);

    void refresh();

    void adjustScrollPosition(int offset, int y);

    void stopAnimation();

    void startAutoTurnPage();

    void stopAutoTurnPage();

    void setAutoTurnPageSpeed(int speed);

    void onPageRendered(Page page);

    void onChapterSplit(int chapterId);

    /** A paragraph was clicked; the paged view has no paragraph clicks. */
    default void onParaClick(int chapterId, int paraId) {
    }
}
