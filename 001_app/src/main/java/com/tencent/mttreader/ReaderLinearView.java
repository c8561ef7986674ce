/*
 * Shows book chapters as one vertically scrolling strip of pages, built from three reusable page
 * slots (prev, curr, next) stacked by their `top` coordinate in scroll space. `computeScroll`
 * drives the strip: it moves the `Scroller`, clamps the scroll into the `topY`/`bottomY` bounds,
 * and rotates the slots as the view passes a page edge. Rotation asks the controller to render,
 * load or release chapters, and `onPageRendered` widens the bounds once pages are ready. Touch
 * handling covers drag and fling, long-press text selection, cursor dragging with edge
 * auto-scroll, and purchase-area touches. `onDraw` paints page bitmaps, header and footer,
 * highlights and cursors. `resizePages` must create the slots before `initPosition`, which writes
 * into `currPage`.
 */
package com.tencent.mttreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.tencent.mttreader.c0.ImageElement;

import java.util.ArrayList;

public class ReaderLinearView extends View implements ReaderView
{
    /**
     * Vertical gap in pixels placed between the last page of one chapter and the first page of the
     * next; pages inside one chapter sit directly against each other.
     */
    private static int PAGE_GAP = 40;
    private static final String TAG = "ReaderLinearView";
    private boolean isMultiTouch = false;
    private ReaderController reader;

    /**
     * The three page slots are swapped, not copied, when scrolling crosses a page: a slot that
     * leaves on one side is cleared and refilled on the other side.
     */
    private Page currPage;
    private Page prevPage;
    private Page nextPage;
    /**
     * Top of the visible text band, set to `margins.top` by `initPosition`; the scroll clamp and
     * the selection auto-scroll measure against it.
     */
    public int viewTop;
    /**
     * Height below the visible text band, computed as `viewHeight - margins.bottom`; `viewHeight -
     * bottomInset` is the band's lower edge.
     */
    public int bottomInset;
    /**
     * Scroll bounds in content coordinates: `topY` is the highest loaded page top and `bottomY`
     * the lowest loaded page bottom. `onPageRendered` widens them, and the render methods pin them
     * at a book edge or at an unloaded chapter.
     */
    private int topY;
    private int bottomY;
    /**
     * Scroll Y seen by the previous `computeScroll` pass; comparing against it tells which way the
     * strip moved and whether to rotate the slots.
     */
    private int lastScrollY;
    /**
     * Chapter at the top of the band on the last pass; a different value on the next pass triggers
     * `changeChapter` and paragraph release.
     */
    private int lastChapterId;
    /**
     * Animation length in ms for `smoothScrollBy`, and also the minimum time between calls for a
     * call to be animated rather than applied at once.
     */
    private final int scrollDuration = 250;

    private Paint textPaint;
    private Scroller scroller;
    private long lastScrollTime;
    private Rect selectRect;
    private int touchSlop;
    private int longPressTimeout;
    /**
     * Both fling velocities stay 0 when `ViewConfiguration.get` returns null, so any nonzero
     * release velocity then counts as a fling, capped at 0.
     */
    private int minFlingVelocity = 0;
    private int maxFlingVelocity = 0;
    private VelocityTracker velocityTracker = null;
    private boolean scrollStarted = false;

    private final int stateIdle = 0;
    private final int stateSelecting = 2;

    /**
     * Compared with `stateSelecting` by `prevPage` and reset to 0 when a long press throws.
     */
    private int scrollMode = 0;
    private boolean isLongPressed = false;
    private boolean isFlinging = false;
    private Paint bitmapPaint;
    /**
     * Neither pending position is read or written anywhere in this class.
     */
    private Position pendingPosA = new Position();
    private Position pendingPosB = new Position();

    /**
     * Page whose purchase area accepted the down event; following move and up events go to that
     * chapter's `onPurchaseTouch` instead of scrolling.
     */
    private Page pressedPage = null;
    /**
     * Gate for purchase-area touches in `onTouchDown`; set only when scrolling has stopped and
     * auto-turn is off, cleared whenever a scroll starts.
     */
    private boolean isPurchaseViewShown = false;
    /**
     * Off-screen buffers for the header and footer bars, allocated by `resizePages` and painted by
     * `drawChapterInfo`.
     */
    private Bitmap headerBitmap;
    private Bitmap footerBitmap;
    private Canvas headerCanvas;
    private Canvas footerCanvas;
    private com.tencent.mttreader.tools.WatermarkInfo watermark = null;

    /**
     * `Handler()` binds to the looper of the thread that builds the view, so the long-press and
     * auto-scroll runnables run on that thread.
     */
    final Handler handler = new Handler();
    /**
     * Posted on touch down with the system long-press timeout, and removed when a drag starts, on
     * up and on cancel, so it fires only for a finger held still.
     */
    Runnable longPressRunnable = new Runnable()
    {
        @Override
        public void run() {
            if (!ReaderLinearView.this.isMultiTouch && !ReaderLinearView.this.reader.isInSelectionMode()) {
                ReaderLinearView.this.isLongPressed = true;
                ReaderLinearView.this.handleLongPress();
            }
        }
    };

    /**
     * Set by `prepareAlphaAnimation`; `onDraw` consumes it once to paint the back snapshot and
     * start the animation.
     */
    boolean needsRedraw;

    private com.tencent.mttreader.animation.PageAnimation pageAnimation;
    /**
     * `backPage` and `snapshotPage` hold view-sized RGB_565 bitmaps from `createSnapshot`: the old
     * screen and the new screen for the page animation. `snapshotCanvas` is reused to paint into
     * either one.
     */
    private Page backPage;
    private Page snapshotPage;
    private Canvas snapshotCanvas;
    private boolean isAutoScrolling;
    /**
     * Runs while a selection cursor is dragged outside the text band. Each pass scrolls 50px
     * toward the finger, moves the dragged cursor to the text under the clamped finger, and
     * re-posts itself every 50ms until a hit test fails or a caller removes it.
     */
    Runnable autoScrollRunnable = new Runnable(){

        @Override
        public void run() {
            ReaderLinearView.this.isAutoScrolling = true;
            if (ReaderLinearView.this.currentSelectBar == null)
                return;
            int i;
            // Example: viewHeight 1920 and bottomInset 120 give a lower edge of 1800, so a finger
            // at y=1850 scrolls down by 50 each tick; a finger inside the band gives 0 and only
            // the cursor moves.
            if (ReaderLinearView.this.lastTouchY > ReaderLinearView.this.reader.viewHeight - ReaderLinearView.this.bottomInset)
                i = 50;
            else if (ReaderLinearView.this.lastTouchY < ReaderLinearView.this.viewTop)
                i = -50;
            else
                i = 0;

            ReaderLinearView.this.logDebug("ReaderLinearView", "autoScroll lasY:" + ReaderLinearView.this.lastTouchY + ", top:" + ReaderLinearView.this.viewTop + ", bottom:" + (ReaderLinearView.this.reader.viewHeight - ReaderLinearView.this.bottomInset) + ", dy:" + i);
            ReaderLinearView.this.smoothScrollBy(0, i);
            // Clamps the finger into the band so the hit test lands on visible text even while the
            // finger is past the edge.
            int j = Math.max(Math.min(ReaderLinearView.this.lastTouchY, ReaderLinearView.this.reader.viewHeight - ReaderLinearView.this.bottomInset), ReaderLinearView.this.viewTop);
            // `DEFAULT_OFFSET` shifts the probe point away from the finger, and adding the scroll
            // converts screen Y to content Y.
            HitResult hitresult = ReaderLinearView.this.hitTest(ReaderLinearView.this.lastTouchX, j + Cursor.DEFAULT_OFFSET + ReaderLinearView.this.getScrollY(), false);
            if (hitresult == null) {
                ReaderLinearView.this.isAutoScrolling = false;
            }
            else {
                ReaderLinearView.this.currentSelectBar.setSelection(hitresult);
                // When the dragged cursor passes the other one, they swap roles, and the fixed
                // cursor is moved one character so the two do not mark the same character.
                if (ReaderLinearView.this.reader.endCursor.selection.isBefore(ReaderLinearView.this.reader.startCursor.selection)) {
                    Cursor cursor = ReaderLinearView.this.reader.startCursor;
                    ReaderLinearView.this.reader.startCursor = ReaderLinearView.this.reader.endCursor;
                    ReaderLinearView.this.reader.endCursor = cursor;
                    if (ReaderLinearView.this.currentSelectBar == ReaderLinearView.this.reader.startCursor) {
                        ReaderLinearView.this.reader.endCursor.selection.index--;
                    }
                    else {
                        ReaderLinearView.this.reader.startCursor.selection.index++;
                    }
                }
                ReaderLinearView.this.handler.postDelayed(ReaderLinearView.this.autoScrollRunnable, 50L);
                ReaderLinearView.this.postInvalidate();
            }
        }
    };

    /**
     * Set by `nextPage`/`prevPage`; while set, touches are ignored, and the fling end in
     * `computeScroll` turns it into a page-change notification.
     */
    private boolean isPendingFlip;
    private boolean isDragging;
    private boolean isTouching;
    /**
     * True when the down event stopped a running scroll; that gesture then neither starts a long
     * press nor counts as a tap.
     */
    private boolean isScrollingOnDown;
    private int lastTouchY;
    private int lastTouchX;
    /**
     * Added, in dp, to the Y passed to `onPurchaseTouch`.
     */
    private int touchOffset = 45;

    /**
     * Chapter id 1 is treated as the first chapter. At its first page the callback decides whether
     * the top counts as the book start, which lets `computeScroll` abort the fling there.
     */
    private boolean isAtBookStart() {
        Page page = currPage;
        Position pos = page.getStartPos();
        if (page.index == 0 && pos.chapterId == 1) {
            return reader.callback.onFirstPageReached(1);
        }
        return false;
    }

    /**
     * True only on the last page of chapter `totalChapterNum - 1` and only if the callback agrees.
     * The chapter lookup is not null-checked.
     */
    private boolean isAtBookEnd() {
        Page page = currPage;
        Position pos = page.getStartPos();
        Chapter chapter = reader.getChapter(pos.chapterId);

        if (page.index == chapter.pages.size() - 1 && pos.chapterId == reader.getTotalChapterNum() - 1) {
            return reader.callback.onLastPageReached(reader.getTotalChapterNum() - 1);
        }
        return false;
    }

    /**
     * Returns `(scrollY - topY) / (bottomY - topY)`; for example topY 0, bottomY 4000 and scroll
     * 1000 give 0.25. At either bound it also reports a thumb ratio of viewHeight over the loaded
     * height plus `margins.bottom`. With chapter info shown it returns 1.0.
     */
    private float getScrollProgress() {
        if (reader.callback.showChapterInfo) {
            return 1.0f;
        }
        boolean flipChapter = false;
        int scrollY = getScrollY();
        if (scrollY >= bottomY) {
            flipChapter = true;
        }
        if (scrollY <= topY) {
            flipChapter = true;
        }
        if (flipChapter) {
            reader.callback.notifyThumbRatio(reader.viewHeight / (float) (bottomY - topY + reader.margins.bottom));
        }
        float progress = (getScrollY() - topY) / (float) (bottomY - topY);
        return progress;
    }

    /**
     * Chapter whose end notice was last reported at a fling end, so repeated flings on the same
     * last page report it only once.
     */
    private Chapter lastChapter = null;
    /**
     * Copy of `currPage`'s start taken before the slots rotate, used in the rotation log lines.
     */
    private Position curPos = new Position();
    private boolean isAutoTurning;
    /**
     * Fractional pixels carried between auto-turn ticks; `scrollSpeed` is added every 10ms tick.
     */
    private float pendingScroll;
    private float scrollSpeed;

    /**
     * Ticks every 10ms while `isAutoTurning` is set and pauses scrolling, but not posting, while a
     * finger is down. Example: speed 3 gives `scrollSpeed` 0.6, so the second tick reaches 1.2,
     * scrolls 1px and keeps 0.2.
     */
    private Runnable autoTurnRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAutoTurning) {
                if (!isTouching) {
                    pendingScroll = pendingScroll + scrollSpeed;
                    if (pendingScroll > 1.0f) {
                        int scroll = (int) pendingScroll;
                        int dy = scroll;
                        smoothScrollBy(0, dy);
                        pendingScroll = pendingScroll - scroll;
                    }
                }
                postDelayed(autoTurnRunnable, 10);
            }
        }
    };

    /**
     * Clears and returns the tracker to the system pool; the null check makes repeated calls
     * harmless.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Fills the `nextPage` slot with the page after `currPage`. Inside a chapter it takes index+1
     * directly below. At a chapter end, an unsplit chapter is sent to load and the method returns.
     * With no next chapter, `bottomY` is pinned to the end of `currPage`. A next chapter with
     * pages supplies its first page one gap lower; an empty one is loaded and `bottomY` is pinned
     * until it arrives.
     */
    private void renderNextPage() {
        if (currPage == null) {
            return;
        }
        int pageIndex = currPage.index;
        int chapterId = currPage.getStartPos().chapterId;
        Chapter chapter = reader.getChapter(chapterId);

        if (chapter == null) {
            return;
        }
        if (pageIndex < chapter.pages.size() - 1) {
            nextPage.index = pageIndex + 1;
            nextPage.setLayout(chapter.pages.get(nextPage.index));
            reader.schedulePageRender(nextPage);
            // The next page starts where `currPage`'s layout ends, with no gap, because both
            // belong to the same chapter.
            nextPage.top = currPage.top + currPage.getLayout().getHeight();
            logDebug(TAG, "render nextpage:" + nextPage.index + ", pos:" + nextPage.getStartPos() + ", mBottomY:" + bottomY);
        } else {
            if (!chapter.splitFinished) {
                logDebug(TAG, "ReaderLinearView addTask");
                reader.loadChapter(currPage.getStartPos().chapterId);
                return;
            }
            Chapter nextChapter = reader.getNextChapter(chapterId);
            if (nextChapter != null) {
                logDebug(TAG, "next chapter:" + nextChapter.id + ", splited:" + nextChapter.splitFinished + ", pageSize:" + nextChapter.pages.size());
            }
            if (nextChapter == null) {
                // No chapter follows, so the strip ends here and the scroll clamp stops at this
                // page's bottom.
                bottomY = currPage.top + currPage.getLayout().getHeight();
            } else {
                if (nextChapter.pages.size() > 0) {
                    nextPage.index = 0;
                    nextPage.setLayout(nextChapter.pages.get(nextPage.index));
                    reader.schedulePageRender(nextPage);
                    nextPage.top = currPage.top + currPage.getLayout().getHeight() + PAGE_GAP;
                    logDebug(TAG, "render nextpage:" + nextPage.index + ", pos:" + nextPage.getStartPos() + ", mBottomY:" + bottomY);
                } else {
                    reader.loadChapter(chapterId + 1);
                    bottomY = currPage.top + currPage.getLayout().getHeight();
                }
            }
        }
    }

    /**
     * Mirrors `renderNextPage` upward. `prevPage` is placed by its own height so that its bottom
     * meets `currPage.top`. `topY` is pinned at `currPage.top` when there is no previous chapter
     * or it is still unsplit or empty.
     */
    private void renderPrevPage() {
        if (currPage == null) {
            return;
        }
        int pageIndex = currPage.index;
        int chapterId = currPage.getStartPos().chapterId;
        Chapter chapter = reader.getChapter(chapterId);

        if (chapter == null) {
            return;
        }
        if (pageIndex > 0) {
            prevPage.index = pageIndex - 1;
            prevPage.setLayout(chapter.pages.get(prevPage.index));
            reader.schedulePageRender(prevPage);
            prevPage.top = currPage.top - prevPage.getLayout().getHeight();
            logDebug(TAG, "render prvepage:" + prevPage.index + ", pos:" + prevPage.getStartPos() + ", mTopY:" + topY);
        } else {
            Chapter prevChapter = reader.getPrevChapter(chapterId);
            if (prevChapter != null) {
                // A previous chapter still splitting or without pages is requested and treated as
                // a wall until `onChapterSplit` or `onPageRendered` extends the strip.
                if (!prevChapter.splitFinished || prevChapter.pages.size() <= 0) {
                    reader.loadChapter(chapterId - 1);
                    topY = currPage.top;
                } else {
                    prevPage.index = prevChapter.pages.size() - 1;
                    prevPage.setLayout(prevChapter.pages.get(prevPage.index));
                    reader.schedulePageRender(prevPage);
                    prevPage.top = currPage.top - prevPage.getLayout().getHeight() - PAGE_GAP;
                    logDebug(TAG, "render prvepage:" + prevPage.index + ", pos:" + prevPage.getStartPos() + ", mTopY:" + topY);
                }
            } else {
                topY = currPage.top;
            }
        }
    }

    /**
     * Called from `longPressRunnable`. It returns early when long press or gestures are disabled,
     * auto-turn is on or a selection exists. Otherwise it hit-tests under the finger: an image
     * element without a link opens the image viewer, any image element or a chapter needing
     * purchase ends there, and other text starts a selection with both cursors on the hit
     * character.
     */
    private void handleLongPress()
    {
        try {
            if (!!reader.longPressDisabled)
                return;
            if ((isAutoTurning) || (reader.isInSelectionMode())) {
                return;
            }
            if (reader.callback.isGestureDisabled()) {
                return;
            }
            reader.hidePopup();
            // Content Y is the screen Y plus the scroll offset, matching what `hitTest` expects.
            HitResult hitresult = hitTest(lastTouchX, lastTouchY + getScrollY(), false);
            if (hitresult == null) {
                return;
            }
            TextSegment textsegment = reader.getSegment(hitresult);
            if (textsegment == null) {
                return;
            }
            if (reader.getChapter(hitresult.chapterId).needsPurchase()) {
                return;
            }
            // A negative element index skips the image check and goes straight to starting a
            // selection.
            if (hitresult.index >= 0) {
                ContentItem item = textsegment.owner.getElements()[hitresult.index];
                // type 1 is an image element
                if (item.getType() == 1) {
                    if (TextUtils.isEmpty(item.getLink())) {
                        Page page = getPageAtY(lastTouchY + getScrollY());
                        ImageElement imageitem = (ImageElement)item;
                        reader.onImageClick(imageitem.getSource(), textsegment, hitresult, page.top, lastTouchX, lastTouchY, imageitem.getBounds().toShortString());
                    }
                    return;
                }
            }
            reader.startSelection();
            reader.startCursor.setSelection(hitresult);
            reader.endCursor.setSelection(hitresult);
            postInvalidate();
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
            // Any throwable resets `scrollMode` to 0 instead of leaving it at a selecting value.
            scrollMode = 0;
        }
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Keeps paragraph elements only for the paragraph range covered by the loaded slots, widened
     * to include both selection cursors. Elements of every other paragraph of chapter 1 are
     * released. Example: slots covering paragraphs 10..25 release 0..9 and 26 upward.
     */
    private void recycleOffscreenPages() {
        if (reader.callback.showChapterInfo) {
            return;
        }
        int left = 0;
        if (prevPage != null && prevPage.getLayout() != null) {
            left = prevPage.getStartPos().paraId;
        } else {
            left = currPage.getStartPos().paraId;
        }

        int right = 0;
        if (nextPage != null && nextPage.getLayout() != null) {
            right = nextPage.getEndPos().paraId;
        } else {
            right = currPage.getEndPos().paraId;
        }

        if (reader.isInSelectionMode()) {
            int start = reader.startCursor.selection.paraId;
            int end = reader.endCursor.selection.paraId;
            // if negative, set to zero
            if (start < 0) start = 0;
            if (end < 0) end = 0;
            // Widening keeps the paragraphs under the selection cursors loaded even when they have
            // scrolled out of the slots.
            left = Math.min(left, start);
            right = Math.max(right, end);
        }
        // release the paragraphs outside the visible range
        Chapter basicChapter = reader.getChapter(1);
        for (int i = 0; i < basicChapter.getParagraphCount(); i++) {
            if (i < left || i > right) {
                basicChapter.getParagraph(i).releaseElements();
            }
        }
    }

    /**
     * Runs on every frame. It advances the `Scroller` and, when a fling ends, reports scroll end,
     * end notices and content ads. It then refills empty slots, clamps the scroll between the
     * loaded bounds, rotates the slots when the view has moved past the current page, and reports
     * chapter changes and scroll progress. Any throwable inside is logged, so drawing goes on.
     */
    @Override
    public void computeScroll() {
        if (!reader.viewReady ||
            currPage == null ||
            reader.suspended) {
            return;
        }

        boolean moveToNextPage = false;
        boolean moveToTop = false;
        boolean moveToBottom = false;
        boolean chapterChanged = false;
        // While the animation runs, the scroll follows the scroller and each frame requests the
        // next one.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else {
            // `isFlinging` still being set when the scroller has stopped marks the first pass
            // after the scroll settled, so the end-of-scroll work runs once.
            if (isFlinging) {
                isFlinging = false;
                scrollStarted = false;

                updateSelectionRect();

                showPurchaseView();

                reader.callback.notifyScrollEnd(getScrollProgress());

                if (isPendingFlip) {
                    isPendingFlip = false;
                    moveToNextPage = true;
                }

                Chapter chapter = reader.getChapter(currPage.getStartPos().chapterId);
                if (chapter != null && chapter.hasEndNotice) {
                    if (currPage.index == chapter.pages.size() -1 && chapter != lastChapter) {
                        lastChapter = chapter;
                        reader.callback.getReadMode(chapter.endNotice);
                    }
                }

                if (chapter != null && chapter.showContentAd) {
                    reader.callback.notifyShowContentAd(currPage.getStartPos().chapterId);
                }

            } else {
                showPurchaseView();
            }
        }
        int scrollY = getScrollY();
        try {
            curPos.set(currPage.getStartPos());
            Chapter chapter = reader.getChapter(currPage.getLayout().getStartPos().chapterId);

            int pageCount = currPage.index;

            int pageSize = chapter.pages.size();

            // Empty neighbour slots, after `resizePages` or a rotation, are refilled before the
            // bounds are used.
            if (nextPage.getLayout() == null) {
                renderNextPage();
            }

            if (prevPage.getLayout() == null) {
                renderPrevPage();
            }

            // Converts the content bounds to scroll bounds. Example: topY 0 and viewTop 80 give
            // startY -80, so the first page's top sits at the band's top. bottomY 5000,
            // bottomInset 120 and viewHeight 1920 give endY 3200.
            int startY = topY - viewTop;
            int endY = bottomY + bottomInset - reader.viewHeight;
            // Loaded content shorter than the band: the scroll is pinned to the top and this pass
            // ends.
            if (endY < startY) {
                scrollTo(0, topY - viewTop);
                super.computeScroll();
                return;
            }
            // Passing the top bound aborts the fling only when `isAtBookStart` agrees; otherwise
            // the clamp below still holds the scroll at the bound.
            if (scrollY < startY) {
                if (isAtBookStart()) {
                    logDebug("ReaderLinearView", "top");
                    scroller.abortAnimation();
                    moveToTop = true;
                }
            } else {
                reader.reachedTop = false;
            }
            if (scrollY > endY) {
                if (isAtBookEnd()) {
                    logDebug("ReaderLinearView", "bottom");
                    scroller.abortAnimation();
                    moveToBottom = true;
                }
            } else {
                reader.reachedBottom = false;
            }
            // Clamps the scroll to [startY, endY] in every case; later checks use this clamped
            // value.
            int newScrollY = Math.max(startY, Math.min(scrollY, endY));
            scrollTo(0, newScrollY);
            // Moving down: the slots advance when the clamped scroll is below `currPage.top`, or
            // the view's bottom edge is past `nextPage`'s bottom, and `nextPage` has a layout.
            if (scrollY > lastScrollY) {
                if (!moveToTop && !moveToBottom && ((newScrollY > currPage.top || reader.viewHeight + newScrollY > nextPage.top + nextPage.getHeight()) && nextPage.getLayout() != null)) {
                    // A refused turn stops the scroller, but the slots still rotate on this pass.
                    if (!reader.canTurnPage(currPage.getLayout(), nextPage.getLayout())) {
                        scroller.forceFinished(true);
                    }
                    int lastChapterId = currPage.getStartPos().chapterId;
                    // The old previous slot becomes the new next slot; clearing its layout and
                    // rendered flag keeps stale content from being drawn before `renderNextPage`
                    // refills it.
                    Page temp = prevPage;
                    prevPage = currPage;
                    currPage = nextPage;
                    // recycle the old prev page.
                    nextPage = temp;
                    reader.releaseFarChapters();
                    nextPage.setLayout((LayoutState)null);
                    nextPage.rendered = false;
                    renderNextPage();
                    // Entering a later chapter requests the chapter after it, so its pages are
                    // ready before the reader gets there.
                    if (lastChapterId < currPage.getStartPos().chapterId) {
                        reader.loadChapter(currPage.getStartPos().chapterId + 1);
                    }
                    logDebug(TAG, "render moveNext " + curPos + "[" + pageCount + "/" + pageSize + "]" + ">>" + currPage.getStartPos() + "[" + currPage.index + "]");
                }
            } else if (scrollY < lastScrollY) {
                if (!moveToTop && !moveToBottom && ((reader.viewHeight + newScrollY < currPage.top + currPage.getHeight()
                        || newScrollY < prevPage.top) && prevPage.getLayout() != null)) {
                    if (!reader.canTurnPage(currPage.getLayout(), prevPage.getLayout())) {
                        scroller.forceFinished(true);
                    }

                    int lastChapterId = currPage.getStartPos().chapterId;
                    Page temp = nextPage;
                    nextPage = currPage;
                    currPage = prevPage;
                    // recycle the old next page.
                    prevPage = temp;
                    reader.releaseFarChapters();
                    prevPage.setLayout((LayoutState)null);
                    prevPage.rendered = false;
                    renderPrevPage();
                    // Entering an earlier chapter requests the one before it.
                    if (lastChapterId > currPage.getStartPos().chapterId) {
                        reader.loadChapter(currPage.getStartPos().chapterId - 1);
                    }

                    logDebug(TAG, "render movePrev " + curPos + "[" + pageCount + "/" + pageSize + "]" + ">>" + currPage.getStartPos() + "[" + currPage.index + "]");
                }
            }
            // The chapter shown at the band's top edge, not `currPage`'s chapter, decides
            // chapter-change reporting.
            int chapterId = getPageAtY(getScrollY() + viewTop).getStartPos().chapterId;
            if (lastChapterId != chapterId) {
                reader.callback.changeChapter(chapterId);
                chapterChanged = true;
            }
            if (moveToNextPage) {
                reader.callback.notifyChangePage(0, 0, 0);
                reader.onPageChanged();
            }
            // Progress is reported only for movement from a fling or drag, with
            // `notifyScrollBegin` once per scroll.
            if (newScrollY != lastScrollY && (isFlinging || isDragging)) {
                if (!scrollStarted) {
                    scrollStarted = true;
                    reader.callback.notifyScrollBegin(getScrollProgress());
                }
                reader.callback.notifyScroll(getScrollProgress());
            }
            lastScrollY = newScrollY;
            lastChapterId = chapterId;
            // On a chapter change, far paragraphs are released and the controller is told only
            // after the scroll state is stored.
            if (chapterChanged) {
                recycleOffscreenPages();
                reader.onChapterChanged();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        super.computeScroll();
    }

    /**
     * Prefers the lowest loaded slot: next, then curr, then prev; returns -1 when no slot has a
     * layout.
     */
    @Override
    public int getBottomChapterId() {
        if (nextPage != null && nextPage.getLayout() != null) {
            return nextPage.getStartPos().chapterId;
        }
        if (currPage != null && currPage.getLayout() != null) {
            return currPage.getStartPos().chapterId;
        }
        if (prevPage != null && prevPage.getLayout() != null) {
            return prevPage.getStartPos().chapterId;
        }
        logDebug("ReaderLinearView", "getBottomChapterId return -1");
        return -1;
    }

    /**
     * Hit-tests the horizontal centre at the band's top inside the page found there, and falls
     * back to that page's start when the hit misses.
     */
    @Override
    public Position getCurrPos()
    {
        Page page = getPageAtY(getScrollY() + viewTop);
        if (page == null) {
            return currPage.getStartPos();
        }
        Position pos = reader.hitTest(page, reader.viewWidth / 2, getScrollY() - page.top, false);
        if (pos == null) {
            logDebug("ReaderLinearView", "getCurrPos is null");
            pos = page.getStartPos();
        }
        if (pos == null) {
            pos = page.getStartPos();
        }
        return pos;
    }

    /**
     * Prefers the highest loaded slot: prev, then curr, then next; returns -1 when none has a
     * layout.
     */
    @Override
    public int getTopChapterId() {
        if (prevPage != null && prevPage.getLayout() != null) {
            return prevPage.getStartPos().chapterId;
        }
        if (currPage != null && currPage.getLayout() != null) {
            return currPage.getStartPos().chapterId;
        }
        if (nextPage != null && nextPage.getLayout() != null) {
            return nextPage.getStartPos().chapterId;
        }
        logDebug("ReaderLinearView", "getTopChapterId return -1");
        return -1;
    }

    public void notifySelectionTouched() {
        reader.hidePopup();
    }

    /**
     * Only sets the flag and redraws; the flag takes effect in `onTouchDown`, and only once the
     * scroller has finished and auto-turn is off.
     */
    public void showPurchaseView() {
        if (!isPurchaseViewShown && scroller.isFinished() && (!isAutoTurning)) {
            isPurchaseViewShown = true;
            postInvalidate();
        }
    }

    /**
     * Shows the selection menu only when the selection is at rest: scroller finished, no cursor
     * being dragged, and no finger down.
     */
    public void updateSelectionRect() {
        if (reader.isInSelectionMode() && scroller.isFinished() && currentSelectBar == null && !isTouching) {
            Rect rect = new Rect();
            reader.getSelectionBounds(rect);
            reader.showSelectionMenu(rect);
        }
    }

    /**
     * Without a ready view only the background is drawn. A pending page animation is drawn instead
     * of the pages while it runs. Otherwise the order is background, pages, header and footer,
     * then selection highlights clipped to the band, then the cursors on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!reader.viewReady || reader.suspended || currPage == null) {
            reader.drawBackground(canvas, 0);
            return;
        }
        reader.beforeDraw();
        if (pageAnimation != null) {
            // One-time setup: it renders all three slots immediately, paints the current strip
            // into `backPage` through `snapshotCanvas`, and animates from the old snapshot to that
            // back image.
            if (needsRedraw && pageAnimation instanceof com.tencent.mttreader.animation.PageTurnAnimation) {
                needsRedraw = false;
                if (prevPage.getLayout() != null) {
                    reader.renderPageNow(prevPage);
                }
                if (currPage.getLayout() != null) {
                    reader.renderPageNow(currPage);
                }
                if (nextPage.getLayout() != null) {
                    reader.renderPageNow(nextPage);
                }
                if (backPage != null && backPage.getBitmap() != null) {
                    snapshotCanvas.setBitmap(backPage.getBitmap());
                    // `snapshotCanvas` is reused, so the translation into scroll coordinates must
                    // be undone afterwards, or the next paint into it would be offset twice.
                    snapshotCanvas.translate(-getScrollX(), -getScrollY());
                    reader.drawBackground(snapshotCanvas, getScrollY());
                    drawPages(snapshotCanvas);
                    drawChapterInfo(snapshotCanvas, getScrollY());
                    snapshotCanvas.translate(getScrollX(), getScrollY());
                    pageAnimation.setPages(snapshotPage, backPage, com.tencent.mttreader.animation.PageAnimation.Direction.RTOL, true);
                    pageAnimation.start();
                } else {
                    pageAnimation = null;
                }
            }
            if (pageAnimation == null || pageAnimation.getState() == com.tencent.mttreader.animation.PageAnimation.AnimationState.Stoped) {
                logDebug(TAG, "animationFinished");
                pageAnimation = null;
            } else {
                // The view canvas is already offset by the scroll; translating by it draws the
                // animation in screen coordinates, and re-posting keeps frames coming until the
                // animation stops.
                canvas.translate(getScrollX(), getScrollY());
                pageAnimation.draw(canvas);
                canvas.translate(-getScrollX(), -getScrollY());
                postInvalidate();
                return;
            }
        }
        reader.drawBackground(canvas, getScrollY());
        drawPages(canvas);
        drawChapterInfo(canvas, getScrollY());

        // draw the selection on the visible pages
        canvas.save();
        // The clip covers the text band in content coordinates, so highlights never spill into the
        // header or footer area.
        canvas.clipRect(0, getScrollY() + viewTop, reader.viewWidth, getScrollY() + reader.viewHeight - bottomInset);
        if (reader.isInSelectionMode()) {

            if (hasSelectionInPage(prevPage)) {
                // The `top - margins.top` offset matches where `drawPages` places each page
                // bitmap, so highlights line up with the text.
                reader.drawHighlights(canvas, prevPage.getLayout(), (prevPage.top - reader.margins.top));
            }
            if (hasSelectionInPage(currPage)) {
                reader.drawHighlights(canvas, currPage.getLayout(), (currPage.top - reader.margins.top));
            }
            if (hasSelectionInPage(nextPage)) {
                reader.drawHighlights(canvas, nextPage.getLayout(), (nextPage.top - reader.margins.top));
            }
        }
        canvas.restore();
        drawSelectBars(canvas);
        super.onDraw(canvas);
    }

    /**
     * True when either cursor lies on the page, or the page's start or end lies inside the
     * selection; the second test catches a selection that spans the whole page.
     */
    private boolean hasSelectionInPage(Page page) {
        if (page.getLayout() != null && reader.isInSelectionMode()) {
            Position startPos = page.getStartPos();
            Position endPos = page.getEndPos();
            if (page.contains(reader.startCursor.selection) || page.contains(reader.endCursor.selection)
                    || reader.isInSelection(startPos) || reader.isInSelection(endPos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cursor under the finger at touch down, or null. While it is non-null, moves drag that cursor
     * instead of scrolling.
     */
    private Cursor currentSelectBar;

    /**
     * In selection mode the parent is told not to intercept, so cursor drags are not taken by an
     * outer scroller. Returning false while a flip is pending or no page exists declines the
     * gesture. Every other event returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int what = event.getAction();
        if (event.getPointerCount() > 1) {
            isMultiTouch = true;
            this.handler.removeCallbacks(this.autoScrollRunnable);
        }
        ViewParent parent = getParent();
        if (reader.isInSelectionMode()) {
            if (parent != null)
                parent.requestDisallowInterceptTouchEvent(true);
        }

        if (isPendingFlip || currPage == null) {
            return false;
        }
        switch (what & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN: {
            initVelocityTracker();
            if (velocityTracker != null) {
                velocityTracker.addMovement(event);
            }
            onTouchDown(event.getX(), event.getY());
            break;
        }
        case MotionEvent.ACTION_MOVE:
            if (velocityTracker != null) {
                velocityTracker.addMovement(event);
            }
            onTouchMove(event.getX(), event.getY());
            break;
        case MotionEvent.ACTION_UP:
            onTouchUp(event.getX(), event.getY());
            recycleVelocityTracker();
            // On `ACTION_UP` the count still includes the lifting pointer, so 1 means the last
            // finger left.
            if (event.getPointerCount() == 1) {
                isMultiTouch = false;
            }
            break;
        // A cancel drops the selection only when no cursor was held and no long press happened,
        // and it stops auto-scroll if a cursor drag was running.
        case MotionEvent.ACTION_CANCEL:
            if (reader.isInSelectionMode() && currentSelectBar == null && !isLongPressed) {
                resetSelection();
            }
            else if (reader.isInSelectionMode() && currentSelectBar != null && isAutoScrolling) {
                isAutoScrolling = false;
                handler.removeCallbacks(autoScrollRunnable);
            }

            pressedPage = null;
            isMultiTouch = false;
            isTouching = false;
            handler.removeCallbacks(longPressRunnable);
            recycleVelocityTracker();
            break;
        default:
            logDebug("ReaderLinearView", "action default");
            isTouching = false;
            break;
        }
        return true;
    }

    @Override
    public void adjustScrollPosition(int offset, int y) {
        reader.scrollController.scrollBy(offset, y, 0);
    }

    /**
     * Example: speed 10 gives 2px per 10ms tick, about 200px per second; the carried fraction
     * restarts at zero.
     */
    @Override
    public void setAutoTurnPageSpeed(int speed) {
        logDebug("ReaderLinearView", "setAutoTurnPageSpeed speed:" + speed);
        scrollSpeed = speed / 5.0f;
        pendingScroll = 0.0f;
    }

    public void setWatermark(com.tencent.mttreader.tools.WatermarkInfo watermark) {
        this.watermark = watermark;
    }

    /**
     * Y is in content coordinates. The first slot whose [top, top + height) holds Y is returned;
     * otherwise `currPage`, so the result is null only when `currPage` is null.
     */
    private Page getPageAtY(int y) {
        if (prevPage != null && prevPage.getLayout() != null &&
                prevPage.top <= y && prevPage.top + prevPage.getHeight() > y) {
            return prevPage;
        }
        if (currPage != null && currPage.getLayout() != null &&
                currPage.top <= y && currPage.top + currPage.getHeight() > y) {
            return currPage;
        }
        if (nextPage != null && nextPage.getLayout() != null &&
                nextPage.top <= y && nextPage.top + nextPage.getHeight() > y) {
            return nextPage;
        }
        return currPage;
    }

    /**
     * Hides the purchase view so its touch area is inactive while the strip moves on its own.
     */
    @Override
    public void startAutoTurnPage() {
        hidePurchaseView();
        isAutoTurning = true;
        post(autoTurnRunnable);
    }

    /**
     * Dropping the slots makes `computeScroll`, `onDraw` and the touch handlers return early until
     * `resizePages` creates new ones.
     */
    @Override
    public void clearPages() {
        nextPage = null;
        prevPage = null;
        currPage = null;
        backPage = null;
        snapshotPage = null;
    }

    /**
     * Allocates two view-sized RGB_565 bitmaps and paints the current screen into `snapshotPage`.
     * `backPage` stays blank until `onDraw` paints the next state into it. Any throwable leaves
     * whatever was allocated.
     */
    @Override
    public void createSnapshot() {
        try {
            snapshotPage = new Page();
            snapshotPage.createBitmap(reader.viewWidth, reader.viewHeight, Bitmap.Config.RGB_565);
            backPage = new Page();
            backPage.createBitmap(reader.viewWidth, reader.viewHeight, Bitmap.Config.RGB_565);
            snapshotCanvas = new Canvas(snapshotPage.getBitmap());
            snapshotCanvas.translate(-getScrollX(), -getScrollY());
            reader.drawBackground(snapshotCanvas, getScrollY());
            drawPages(snapshotCanvas);
            drawChapterInfo(snapshotCanvas, getScrollY());
            snapshotCanvas.translate(getScrollX(), getScrollY());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void stopAnimation() {
        if (pageAnimation != null) {
            pageAnimation.stop();
            pageAnimation = null;
            postInvalidate();
        }
    }

    @Override
    public void commitCurrentPage() {
        reader.renderPageNow(currPage);
    }


    @Override
    public boolean hasCurrentPage() {
        return currPage != null;
    }

    /**
     * Skipped while scrolling, touching or while the controller is busy. For each loaded slot in a
     * chapter not needing purchase, a last page of its chapter is reloaded from the chapter,
     * rendered at once, and the slots below it are re-stacked with the chapter gap. When prev and
     * curr belong to different chapters and prev is not a last page, curr becomes the page after
     * prev and next is rebuilt.
     */
    @Override
    public void scheduleAdvance() {
        if (scroller.computeScrollOffset() || isTouching || reader.isBusy()) {
            logDebug(TAG, "reDrawCache cancel in scrolling");
            return;
        }
        Chapter chapter = null;
        if (prevPage != null && prevPage.getLayout() != null) {
            chapter = reader.getChapter(prevPage.getStartPos().chapterId);
            if (chapter == null) {
                return;
            }
            if (!chapter.needsPurchase()) {
                if (prevPage.index == chapter.pages.size() - 1) {
                    prevPage.setLayout(chapter.pages.get(prevPage.index));
                    reader.renderPageNow(prevPage);
                    // Re-stacks the lower slots because the re-rendered last page may have a
                    // different height than before.
                    currPage.top = prevPage.top + prevPage.getHeight() + PAGE_GAP;
                    nextPage.top = currPage.top + currPage.getHeight();
                } else if (currPage != null && currPage.getLayout() != null && currPage.getStartPos().chapterId != prevPage.getStartPos().chapterId) {
                    prevPage.setLayout(chapter.pages.get(prevPage.index));
                    reader.renderPageNow(prevPage);
                    currPage.top = prevPage.top + prevPage.getHeight() + PAGE_GAP;
                    // `currPage` moves back into prev's chapter at the following index, so the
                    // strip stays continuous.
                    currPage.index = prevPage.index + 1;
                    currPage.setLayout(chapter.pages.get(currPage.index));
                    reader.renderPageNow(currPage);
                    currPage.rendered = true;
                    nextPage.rendered = false;
                    renderNextPage();
                    return;
                }
            }
        } else {
            logDebug(TAG, "reDrawCache cancle prevPage");
        }
        if (currPage != null && currPage.getLayout() != null) {

            chapter = reader.getChapter(currPage.getStartPos().chapterId);
            if (chapter == null) {
                return;
            }

            if (!chapter.needsPurchase()) {
                if (currPage.index == chapter.pages.size() - 1) {
                    currPage.setLayout(chapter.pages.get(currPage.index));
                    reader.renderPageNow(currPage);
                    nextPage.top = currPage.top + currPage.getHeight() + PAGE_GAP;
                } else if (nextPage != null && nextPage.getLayout() != null && currPage.getStartPos().chapterId != nextPage.getStartPos().chapterId) {
                    currPage.setLayout(chapter.pages.get(currPage.index));
                    reader.renderPageNow(currPage);
                    nextPage.rendered = false;
                    renderNextPage();
                    return;
                }
            }
        } else {
            logDebug(TAG, "reDrawCache cancle currPage");
        }
        if (nextPage != null && nextPage.getLayout() != null) {

            chapter = reader.getChapter(nextPage.getStartPos().chapterId);
            if (chapter == null) {
                return;
            }

            if (!chapter.needsPurchase() && nextPage.index == chapter.pages.size() - 1) {
                nextPage.setLayout(chapter.pages.get(nextPage.index));
                reader.renderPageNow(nextPage);
            }
        } else {
            logDebug(TAG, "reDrawCache cancle nextPage");
        }
        postInvalidate();
    }

    @Override
    public void stopAutoTurnPage() {
        logDebug("ReaderLinearView", "stopAutoTurnPage");
        isAutoTurning = false;
        showPurchaseView();
    }

    /**
     * Returns whether the view was shown, and forgets any pressed purchase page so later moves
     * scroll normally.
     */
    @Override
    public boolean hidePurchaseView() {
        if (isPurchaseViewShown) {
            logDebug("ReaderLinearView", "ReaderLinearView hidePurchaseView");
            isPurchaseViewShown = false;
            pressedPage = null;
            return true;
        }
        return false;
    }

    /**
     * Scrolls by one content height in the negative direction and marks a pending flip, so the
     * fling-end pass in `computeScroll` reports the page change.
     */
    @Override
    public void nextPage(boolean showAnim) {
        // turn to next page only if there is a current page.
        if (currPage != null && !reader.suspended) {
            if (reader.isInSelectionMode()) {
                resetSelection();
            }
            smoothScrollBy(0, -reader.margins.height());
            isFlinging = true;
            isPendingFlip = true;
            hidePurchaseView();
        }
    }

    private void logDebug(String tag, String msg) {
        reader.callback.logMessage(tag, msg);
    }

    /**
     * Names the slot for log output; returns "noPage" for a page in no slot.
     */
    private String getPageName(Page page) {
        String pageName = "noPage";
        if (page == prevPage) {
            pageName = "PrevPage";
        }
        else if (page == currPage) {
            pageName = "CurrPage";
        }
        else if (page == nextPage) {
            pageName = "NextPage";
        }
        return pageName;
    }

    /**
     * Needs `currPage` from `resizePages`. It lays out the page holding `pos` at top 0 and scrolls
     * so the line holding `pos` reaches the band top. Example: baseline 500 and line top 20 with
     * equal margins give scroll 480. If no next page exists or the value is within viewTop, it
     * scrolls to -viewTop, which shows the page from its top.
     */
    @Override
    public void initPosition(Position pos) {
        if (pos == null) {
            return;
        }
        if (isPurchaseViewShown) {
            hidePurchaseView();
        }
        isPendingFlip = false;
        Chapter chapter = reader.getChapter(pos.chapterId);
        TextSegment currline = reader.getLineAt(pos);
        // `getPageIndex` maps the position to a page of the chapter; the chapter lookup is not
        // null-checked.
        int pageIndex = chapter.getPageIndex(pos);


        viewTop = reader.margins.top;
        bottomInset = reader.viewHeight - reader.margins.bottom;

        currPage.index = pageIndex;
        currPage.setLayout(chapter.pages.get(pageIndex));
        reader.renderPageNow(currPage);
        currPage.rendered = true;
        if (currline != null) {
            lastScrollY = (int)(currline.baseline - currline.top - reader.margins.top + viewTop);
            lastChapterId = pos.chapterId;
            logDebug(TAG, "linePageYPos:" + currline.baseline + ", lineInfo:" + currline.toDebugString());

            currPage.top = 0;
            topY = viewTop;
            // Provisional lower bound covering one screen below the target line; `renderNextPage`
            // and `onPageRendered` adjust it.
            bottomY = lastScrollY + reader.viewHeight;

            renderNextPage();
            if (nextPage.getLayout() == null || lastScrollY <= viewTop) {
                lastScrollY = -viewTop;
            }
            scrollTo(0, lastScrollY);
            logDebug(TAG, "initPosition yPos:" + currline.baseline + ", lineInfo:" + currline.toDebugString());
        } else {
            logDebug(TAG, "initPosition end line is null");
        }
    }

    /**
     * A pressed purchase page receives the up event (code 1). A drag ends in a fling when the
     * release speed passes the minimum, or in a scroll-end report otherwise. A plain tap goes to
     * `onPageClick`. In selection mode a tap away from the cursors clears the selection. Flags are
     * reset at the end for the next gesture.
     */
    private boolean onTouchUp(float touchX, float touchY) {
        handler.removeCallbacks(longPressRunnable);
        if ((pressedPage != null) && !reader.popupShowing) {
           reader.getChapter(pressedPage.getStartPos().chapterId)
                   .onPurchaseTouch((int) touchX + getScrollX(), (int) touchY + getScrollY() - pressedPage.top + reader.dpToPx(touchOffset), 1);
            pressedPage = null;
            isTouching = false;
            postInvalidate();
            return false;
        }
        if (isDragging) {
            if (!reader.viewReady) {
                return false;
            }
            // Velocity in pixels per second, capped at the system maximum.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            int velocityY = 0;
            try {
                velocityY = (int) velocityTracker.getYVelocity();
            } catch (Throwable e) {
            }
            if (Math.abs(velocityY) > minFlingVelocity) {
                // Negated because a finger moving down yields positive velocity while the content
                // must scroll toward smaller Y.
                fling(-velocityY);
            } else {
                scrollStarted = false;
                showPurchaseView();

                reader.callback.notifyScrollEnd(getScrollProgress());
            }
            isDragging = false;
        } else {
            // Counts as a tap only if the gesture had one finger, no selection, did not stop a
            // running scroll, and was not a long press.
            if (!isMultiTouch && !reader.isInSelectionMode() && !isScrollingOnDown && !isLongPressed) {
                Page page = getPageAtY(lastTouchY + getScrollY());
                if (page == null) {
                    onTapAction(lastTouchX, lastTouchY, 0, "", false);
                } else {
                    reader.onPageClick(page, touchX, touchY, getScrollY() - page.top + reader.margins.top);
                }
            } else if (reader.isInSelectionMode() && currentSelectBar == null && !isLongPressed) {
                resetSelection();
            } else if (reader.isInSelectionMode() && currentSelectBar != null && isAutoScrolling) {
                isAutoScrolling = false;
                handler.removeCallbacks(autoScrollRunnable);
            } else if (reader.popupShowing) {
                if (!isLongPressed)
                    reader.dismissMenus();
            }
        }
        currentSelectBar = null;
        isTouching = false;
        updateSelectionRect();
        showPurchaseView();
        currentSelectBar = null;
        isLongPressed = false;
        return false;
    }

    /**
     * Unlike `getPageAtY` this has no fallback and returns null when no loaded slot contains the
     * position.
     */
    private Page findPageAt(Position pos) {
        if (prevPage != null && prevPage.getLayout() != null && prevPage.contains(pos)) {
            return prevPage;
        }
        if (currPage != null && currPage.getLayout() != null && currPage.contains(pos)) {
            return currPage;
        }
        if (nextPage != null && nextPage.getLayout() != null && nextPage.contains(pos)) {
            return nextPage;
        }
        return null;
    }

    /**
     * `dy` is the previous Y minus the current Y, so moving the finger up scrolls forward. A drag
     * starts once the motion passes the touch slop, unless a cursor is held. Because the last
     * touch point is updated only while dragging or moving a cursor, the slop is measured from the
     * down point.
     */
    private boolean onTouchMove(float touchX, float touchY) {
        int x = (int)touchX;
        int y = (int)touchY;
        int dy = lastTouchY - y;
        int dx = lastTouchX - x;

        if (pressedPage != null && !reader.popupShowing) {
            reader.getChapter(pressedPage.getStartPos().chapterId)
                    .onPurchaseTouch((int) touchX + getScrollX(), (int) touchY + getScrollY() - pressedPage.top + reader.dpToPx(touchOffset), 2);
            return false;
        }
        // Starting a drag cancels the long press and any fling, and hides the popup and purchase
        // view so they do not follow the moving text.
        if ((!isDragging && (!reader.isInSelectionMode() || currentSelectBar == null) && (Math.abs(dy) >= touchSlop
                || Math.abs(dx) > touchSlop))) {
            isDragging = true;
            handler.removeCallbacks(longPressRunnable);
            scroller.abortAnimation();
            scroller.forceFinished(true);
            isFlinging = false;
            hidePurchaseView();
            reader.hidePopup();
        }
        if (isDragging) {
            if (!reader.viewReady) {
                return false;
            }
            lastTouchY = y;
            lastTouchX = x;
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            smoothScrollBy(0, dy);
        }
        // drag a selection cursor
        if (reader.isInSelectionMode() && currentSelectBar != null) {
            lastTouchY = y;
            lastTouchX = x;
            // A finger outside the band starts the auto-scroll loop once; returning inside stops
            // it.
            if (y < viewTop || y > reader.viewHeight - bottomInset) {
                logDebug("ReaderLinearView", "ontouchevent mIsAutoScroll:" + isAutoScrolling);
                if (!isAutoScrolling) {
                    handler.post(autoScrollRunnable);
                }
            } else if (isAutoScrolling) {
                isAutoScrolling = false;
                handler.removeCallbacks(autoScrollRunnable);
            }

            int newX = x;
            // Clamps the finger Y between `margins.top` and `margins.bottom`, then converts to
            // content Y with the cursor offset, as in the auto-scroll loop.
            int newY = Math.max(Math.min(y, reader.margins.bottom),
                    reader.margins.top) + Cursor.DEFAULT_OFFSET + getScrollY();
            HitResult hitResult = hitTest(newX, newY, false);
            if(hitResult == null)
                return false;

            // the selection may not extend into a limited chapter
            if (reader.getChapter(hitResult.chapterId).needsPurchase()) {
                isAutoScrolling = false;
                handler.removeCallbacks(autoScrollRunnable);
                return false;
            }
            currentSelectBar.setSelection(hitResult);
            // swap the cursors when they cross each other
            if (reader.endCursor.selection.isBefore(reader.startCursor.selection)) {
                Cursor cursor = reader.startCursor;
                reader.startCursor = reader.endCursor;
                reader.endCursor = cursor;
                // After the swap the dragged cursor keeps moving, and only the other end is
                // reported to the controller.
                if (currentSelectBar == reader.startCursor) {
                    reader.updateSelectionEnd(reader.endCursor.selection);
                } else {
                    reader.updateSelectionStart(reader.startCursor.selection);
                }
            }
            postInvalidate();
        }
        return false;
    }

    /**
     * Returns early when `currPage`'s bitmap already has this size. Otherwise it creates missing
     * slots, gives each an ARGB_8888 bitmap, clears the neighbour layouts for `computeScroll` to
     * refill, and allocates header and footer buffers from the current margins. Any throwable,
     * such as an allocation failure, returns false.
     */
    @Override
    public boolean resizePages(int width, int height) {
        try
        {
            if (currPage != null &&
                    width == currPage.getBitmapWidth() &&
                    height == currPage.getBitmapHeight()) {
                return true;
            }
            if (currPage == null) {
                currPage = new Page();
            }
            if (nextPage == null) {
                nextPage = new Page();
            }
            if (prevPage == null) {
                prevPage = new Page();
            }
            currPage.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            nextPage.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            nextPage.setLayout((LayoutState)null);
            prevPage.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            prevPage.setLayout((LayoutState)null);

            headerBitmap = Bitmap.createBitmap(reader.viewWidth, reader.margins.top, Bitmap.Config.RGB_565);
            footerBitmap = Bitmap.createBitmap(reader.viewWidth, reader.viewHeight - reader.margins.bottom, Bitmap.Config.RGB_565);
            headerCanvas = new Canvas(headerBitmap);
            footerCanvas = new Canvas(footerBitmap);
            return true;
        }
        catch (Throwable throwable)
        {
            logDebug(TAG, "ReaderLinearView createBitmap failed");
            throwable.printStackTrace();
        }
        return false;

    }

    /**
     * Takes over the other view's slots, buffers, bounds and scroll position by reference, so both
     * views then hold the same page objects.
     */
    public void copyStateFrom(ReaderLinearView other) {
        if (other == null) return;
        currPage = other.currPage;
        prevPage = other.prevPage;
        nextPage = other.nextPage;
        headerBitmap = other.headerBitmap;
        footerBitmap = other.footerBitmap;
        headerCanvas = other.headerCanvas;
        footerCanvas = other.footerCanvas;
        viewTop = other.viewTop;
        bottomInset = other.bottomInset;
        topY = other.topY;
        bottomY = other.bottomY;
        lastScrollY = other.lastScrollY;
        scrollTo(other.getScrollX(), other.getScrollY());
    }

    /**
     * Scrolls by one content height in the positive direction; a selection is dropped first only
     * when `scrollMode` equals `stateSelecting`.
     */
    @Override
    public void prevPage(boolean showAnim) {
        if (currPage == null || reader.suspended) {
            return;
        }
        if (scrollMode == stateSelecting) {
            resetSelection();
        }
        smoothScrollBy(0, reader.margins.height());
        isFlinging = true;
        isPendingFlip = true;
        hidePurchaseView();
    }

    public ReaderLinearView(Context context, ReaderController reader) {
        super(context);
        this.reader = reader;
        scroller = new Scroller(context);
        bitmapPaint = new Paint();

        selectRect = new Rect();
        textPaint = new Paint();
        textPaint.setColor(0xffff0000);
        textPaint.setTextSize(20);

        // Scaled values adapt slop and fling limits to screen density; the static fallback sets
        // only slop and the long-press timeout.
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        if (configuration != null) {
            touchSlop = configuration.getScaledTouchSlop();
            longPressTimeout = ViewConfiguration.getLongPressTimeout();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        } else {
            touchSlop = ViewConfiguration.getTouchSlop();
            longPressTimeout = ViewConfiguration.getLongPressTimeout();
        }

        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Animates over 250ms only when the last call was more than 250ms ago. Otherwise it stops any
     * running animation and jumps at once, so a run of calls such as drag moves or 10ms auto-turn
     * ticks moves directly, without stacking animations.
     */
    public final void smoothScrollBy(int dx, int dy) {
        if (AnimationUtils.currentAnimationTimeMillis() - lastScrollTime > scrollDuration) {
            scroller.startScroll(getScrollX(), getScrollY(), dx, dy, scrollDuration);
        } else {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                scroller.forceFinished(true);
            }
            scrollBy(dx, dy);
        }
        lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
        invalidate();
    }

    /**
     * Converts content Y to the page's layout Y: subtracts the page top and adds `margins.top`,
     * because page bitmaps are drawn `margins.top` above their `top`.
     */
    private HitResult hitTest(int x, int y, boolean isPdf) {
        Page page = getPageAtY(y);
        if (page == null) {
            return null;
        }
        return reader.hitTest(page, x, y - page.top + reader.margins.top, isPdf);
    }

    /**
     * Takes the controller's alpha animation and asks the next `onDraw` to set it up.
     */
    @Override
    public void prepareAlphaAnimation() {
        try {
            pageAnimation = reader.alphaAnimation;
            needsRedraw = true;
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Records the down point, picks the cursor under the finger in selection mode, and stops a
     * running scroll. When the scroll was stopped, it reports the chapter end notice and content
     * ad for the current page. It schedules a long press only when idle, and sends purchase
     * touches (code 0) to a purchase-mode line.
     */
    private boolean onTouchDown(float touchX, float touchY)
    {
        lastTouchX = (int)touchX;
        lastTouchY = (int)touchY;
        isTouching = true;
        isDragging = false;
        isScrollingOnDown = false;

        if (reader.isInSelectionMode())
        {
            notifySelectionTouched();
            if(reader.startCursor.contains(lastTouchX, lastTouchY + getScrollY()))
            {
                logDebug(TAG, "current=selectbar1");
                currentSelectBar = reader.startCursor;
            }
            else if(reader.endCursor.contains(lastTouchX, lastTouchY + getScrollY()))
            {
                logDebug(TAG, "current=selectbar2");
                currentSelectBar = reader.endCursor;
            }
            else
            {
                logDebug(TAG, "current=null");
                currentSelectBar = null;
            }

        }
        if (reader.popupShowing)
        {
            reader.dismissMenus();
        }
        // Touching a moving strip stops it and counts as the end of that scroll, so this gesture
        // neither taps nor long-presses.
        if (!scroller.isFinished()) {
            isScrollingOnDown = true;
            scroller.abortAnimation();
            scroller.forceFinished(true);
            // the scroll stopped here: report reaching the chapter's last page
            Chapter chapter = reader.getChapter(currPage.getStartPos().chapterId);
            if (chapter != null && chapter.hasEndNotice) {
                if (currPage.index == chapter.pages.size() - 1) {
                    reader.callback.getReadMode(chapter.endNotice);
                }
            }
            if (chapter != null && chapter.showContentAd) {
                reader.callback.notifyShowContentAd(currPage.getStartPos().chapterId);
            }
        }
        if (!reader.isInSelectionMode() && !isMultiTouch && !reader.popupShowing && !isScrollingOnDown && !reader.popupShowing) {
            handler.postDelayed(longPressRunnable, longPressTimeout);
        }

        if (isPurchaseViewShown && !reader.popupShowing) {
            Page page = getPageAtY(lastTouchY + getScrollY());
            if (page == null) {
                return false;
            }
            HitResult lineinfo = reader.hitTest(page, lastTouchX, lastTouchY + getScrollY() - page.top + reader.margins.top, true);
            if (lineinfo == null) {
                return false;
            }
            TextSegment segment = reader.getSegment(lineinfo);
            if (segment == null) {
                return false;
            }
            // Only segments whose owner reports mode 2 forward the touch to the chapter's purchase
            // handler.
            if (segment.owner.getMode() == 2) {
                if (reader.getChapter(lineinfo.chapterId).onPurchaseTouch((int) touchX + getScrollX(), (int) touchY + getScrollY() - page.top + reader.dpToPx(touchOffset), 0)) {
                    pressedPage = page;
                    postInvalidate();
                }
            }
        }
        return false;
    }

    /**
     * Y limits are unbounded because `computeScroll` clamps to the loaded bounds on every frame.
     */
    public void fling(int velocityY)
    {
        if(!scroller.isFinished())
            scroller.abortAnimation();
        isFlinging = true;
        scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0,
                Integer.MIN_VALUE, Integer.MAX_VALUE);
        invalidate();
    }

    /**
     * The start cursor is drawn at the left-bottom of its character's rectangle and the end cursor
     * at the right-bottom, each with its own bitmap; a cursor whose rectangle cannot be found is
     * not drawn.
     */
    private void drawSelectBars(Canvas canvas)
    {
        // draw select bar
        if (!reader.isInSelectionMode())
            return;
        Cursor cursor = reader.startCursor;
        if(getSelectionRect(reader.startCursor.selection, selectRect))
            cursor.draw(canvas, (int)selectRect.left, (int)selectRect.bottom, reader.callback.firstPageBitmap, true);
        cursor = reader.endCursor;
        if(getSelectionRect(reader.endCursor.selection, selectRect))
            cursor.draw(canvas, (int)selectRect.right, (int)selectRect.bottom, reader.callback.secondPageBitmap, false);
    }

    /**
     * Stops auto-scroll even when no selection is active. Setting the cursors to -1 marks them
     * empty, and the callback is told the selection was cleared.
     */
    @Override
    public void resetSelection()
    {
        if(isAutoScrolling)
        {
            isAutoScrolling = false;
            handler.removeCallbacks(autoScrollRunnable);
        }
        if (!reader.isInSelectionMode())
            return;
        reader.selectionActive = false;
        reader.startCursor.selection.set(-1, -1, -1);
        reader.endCursor.selection.set(-1, -1, -1);
        reader.hidePopup();
        reader.callback.onSelectionCleared();
        postInvalidate();
    }

    @Override
    public void onParaClick(int chapterId, int paraId) {
        logDebug(TAG, "chapter:" + chapterId + ", para:" + paraId);
        reader.handleTap(0, 0, 0, "", false);
        Chapter chapter = reader.getChapter(chapterId);
        if (chapter == null) {
            return;
        }
        Paragraph2 para = chapter.getParagraph(paraId);
        if (para != null) {
        }
    }

    /**
     * Clears the page bitmap to transparent first, so content from the slot's previous page does
     * not show through the new one.
     */
    @Override
    public boolean loadPageContent(Page page) {
        if (page != null && page.getCanvas() != null) {
            page.getCanvas().drawColor(0, PorterDuff.Mode.CLEAR);
        }
        return reader.pageDrawer.renderContent(page);
    }

    private void onTapAction(int x, int y, int type, String extra, boolean flag) {
        if (reader.callback.isGestureDisabled()) {
            reader.dismissMenus();
            return;
        }
        if ((type == 6 || type == 4) && !reader.popupShowing) {
            reader.handleTap(x, y, type, extra, flag);
        } else {
            reader.handleTap(x, y, type, extra, flag);
        }
    }

    /**
     * Translates the canvas by the scroll and draws the bars in screen coordinates. The header
     * shows the chapter's short title over the background colour. The footer is drawn only when
     * ads are enabled and holds an ad image and URL plus "page/total". Both buffers are blitted
     * with alpha 242, and the translation is undone at the end.
     */
    private void drawChapterInfo(Canvas canvas, int scrollY) {
        if (!reader.callback.showChapterInfo) {
            return;
        }
        Page page = getPageAtY(getScrollY() + viewTop);
        Position pos = (page != null) ? page.getStartPos() : currPage.getStartPos();
        if (pos == null) {
            return;
        }
        Chapter chapter = reader.getChapter(pos.chapterId);
        if (chapter == null) {
            return;
        }
        int barHeight = reader.margins.top;
        canvas.translate(0, scrollY);

        canvas.save();
        canvas.clipRect(0, 0, reader.viewWidth, barHeight);

        Paint p = null;
        p = reader.getStyle().getInfoPaint();
        Bitmap bitmap = null;
        bitmap = reader.backgroundBitmap;
        try {
            bitmapPaint.setColor(p.getColor());
            bitmapPaint.setAlpha(242);
            if (bitmap == null) {
                Bitmap fallback = reader.backgroundBitmap;
            }
            headerCanvas.drawColor(reader.backgroundColor);

            if (chapter.shortTitle == null) {
                if (chapter.title != null) {
                    // The title is shortened once to the content width and cached on the chapter;
                    // a missing title becomes an empty string, so this runs only once per chapter.
                    chapter.shortTitle = TextUtils.ellipsize(chapter.title, new TextPaint(p), reader.margins.width(), TextUtils.TruncateAt.END).toString();
                } else {
                    chapter.shortTitle = "";
                }
            }
            if (chapter.shortTitle != null) {
                headerCanvas.drawText(chapter.shortTitle, reader.dpToPx(25), reader.dpToPx(25), p);
            }
            canvas.drawBitmap(headerBitmap, 0, 0, bitmapPaint);
        } catch (Throwable th) {
            th.printStackTrace();
        }

        canvas.restore();

        canvas.save();
        canvas.clipRect(0, reader.margins.bottom, reader.viewWidth, reader.viewHeight);

        if (reader.callback.adEnabled) {
            // Shifting the footer canvas lets it use full-view Y values; the buffer's top row
            // corresponds to `margins.bottom` and is blitted there.
            footerCanvas.translate(0, -reader.margins.bottom);
            footerCanvas.drawColor(reader.backgroundColor);
            if (reader.callback.snapshot != null) {
                footerCanvas.drawRect(reader.margins.left+ 1, reader.viewHeight - reader.dpToPx(11) - reader.callback.snapshot.getHeight() + 1,
                        (int)(reader.margins.left + (reader.callback.snapshot.getWidth() - 5) * reader.callback.fontScale),
                        reader.viewHeight - reader.dpToPx(11) - 1, p);
                footerCanvas.drawBitmap(reader.callback.snapshot, reader.margins.left, reader.viewHeight - reader.dpToPx(11) - reader.callback.snapshot.getHeight(), p);
                footerCanvas.drawText(reader.callback.adUrl, reader.margins.left + reader.callback.snapshot.getWidth() + reader.dpToPx(5), reader.viewHeight - reader.dpToPx(11), p);
            } else {
                footerCanvas.drawText(reader.callback.adUrl, reader.margins.left, reader.viewHeight - reader.dpToPx(11), p);
            }
            // current page number and total page count
            Pair<Integer, Integer> pair = reader.getPageNumbers(page.getStartPos().chapterId);
            if (chapter != null && chapter.splitFinished && pair != null) {
                // Example: a pair of (41, 300) with the page at index 3 gives "44/300",
                // right-aligned against `margins.right` using its measured width.
                int pageCount = pair.first + page.index;
                int pageSize = pair.second;
                int width = (int)((p.measureText(pageCount + "/" + pageSize) + 0.5f));
                footerCanvas.drawText(pageCount + "/" + pageSize, reader.margins.right - width, reader.viewHeight - reader.dpToPx(11), p);
            }

            footerCanvas.translate(0, reader.margins.bottom);

            canvas.drawBitmap(footerBitmap, 0, reader.margins.bottom, bitmapPaint);
        }
        reader.drawNotes(canvas, page.getLayout(), 0);
        canvas.restore();
        canvas.translate(0, -scrollY);
    }

    /**
     * Finds the slot and line holding the hit. `widths` holds X offsets per character counted from
     * `segment.start`, so index 103 with start 100 reads entries 3 and 4 for left and right. Y
     * comes from the baseline, shifted into content coordinates like the page bitmap. Returns
     * false with an empty rectangle when no slot or line is found or the index is out of range.
     */
    @Override
    public boolean getSelectionRect(HitResult lineInfo, Rect rect) {
        Position pos = new Position(lineInfo);
        Page page = findPageAt(pos);
        TextSegment segment = reader.getLineAt(pos);
        if (segment == null || page == null) {
            logDebug(TAG, "Pos to Line failed!");
            rect.set(0,0,0,0);
            return false;
        }
        try {
            int idx = lineInfo.index - segment.start < 0 ? 0 : lineInfo.index - segment.start;
            int left = segment.widths.get(idx).intValue();
            int right = segment.widths.get(lineInfo.index + 1 - segment.start < 0 ? 0 : lineInfo.index - segment.start + 1).intValue();
            rect.set(left, (int)(segment.baseline - segment.top - reader.margins.top + page.top),
                    right, (int)(segment.baseline + segment.height - reader.margins.top + page.top));
        } catch (Exception e) {
            e.printStackTrace();
            rect.set(0, 0, 0, 0);
            return false;
        }
        return true;
    }

    /**
     * Draws each rendered slot's bitmap `margins.top` above its `top`, clipped from its own top to
     * the next slot's top, so margin strips do not cover a neighbour. Extras and notes use
     * page-local coordinates. The watermark covers the same clipped rectangle.
     */
    private void drawPages(Canvas canvas) {
        if (prevPage != null && prevPage.rendered) {
            if (prevPage.getBitmap() != null) {
                canvas.save();
                canvas.clipRect(0, prevPage.top, reader.viewWidth, currPage.top);
                canvas.drawBitmap(prevPage.getBitmap(), 0, prevPage.top - reader.margins.top, null);

                canvas.translate(0, prevPage.top - reader.margins.top);
                reader.drawPageExtras(canvas, prevPage.getLayout());
                reader.drawNotes(canvas, prevPage.getLayout(), 0);
                canvas.restore();
                if (watermark != null && watermark.show) {
                    RectF rect = new RectF(0, prevPage.top, reader.viewWidth, currPage.top);
                    watermark.draw(canvas, rect, 1.0f);
                }
            }
        }
        if (currPage != null && currPage.rendered) {
            if (currPage.getBitmap() != null) {
                canvas.save();
                // If the next slot is not yet rendered, `currPage` is clipped to its own height
                // instead of to `nextPage.top`.
                canvas.clipRect(0, currPage.top, reader.viewWidth, nextPage.rendered ? nextPage.top : (currPage.top + currPage.getHeight()));
                canvas.drawBitmap(currPage.getBitmap(), 0, currPage.top - reader.margins.top, null);

                canvas.translate(0, currPage.top - reader.margins.top);
                reader.drawPageExtras(canvas, currPage.getLayout());
                reader.drawNotes(canvas, currPage.getLayout(), 0);
                canvas.restore();
                if (watermark != null && watermark.show) {
                    RectF rect = new RectF(0, currPage.top, reader.viewWidth, nextPage.rendered ? nextPage.top : (currPage.top + currPage.getHeight()));
                    watermark.draw(canvas, rect, 1.0f);
                }
            }
        }
        if (nextPage != null && nextPage.rendered) {
            if (nextPage.getBitmap() != null) {
                canvas.save();
                canvas.clipRect(0, nextPage.top, reader.viewWidth, (nextPage.top + nextPage.getHeight()));
                canvas.drawBitmap(nextPage.getBitmap(), 0, nextPage.top - reader.margins.top, null);

                canvas.translate(0, nextPage.top - reader.margins.top);
                reader.drawPageExtras(canvas, nextPage.getLayout());
                reader.drawNotes(canvas, nextPage.getLayout(), 0);
                canvas.restore();
                if (watermark != null && watermark.show) {
                    RectF rect = new RectF(0, nextPage.top, reader.viewWidth, nextPage.top + nextPage.getHeight());
                    watermark.draw(canvas, rect, 1.0f);
                }
            }
        }
    }

    @Override
    public void refresh() {
        postInvalidate();
    }

    /**
     * Collects `count` non-blank paragraphs, starting at the given chapter and paragraph or at the
     * current position when either is -1. Each becomes a Bundle with Type 0, its text and ids. At
     * a chapter's purchase limit the text is cut where the limit's line starts and reading jumps
     * to the next chapter. The resume position and the list go into the caller's Bundle.
     */
    @Override
    public void getPageContent(int chapterId, int paraIdx, int count, Object bundle) {
        if (!(bundle instanceof Bundle)) {
            return;
        }
        ArrayList<Bundle> list = new ArrayList<Bundle>();
        Position startPos = new Position(chapterId, paraIdx, 0);

        Position curPos = getCurrPos();

        if (chapterId == -1 || paraIdx == -1) {
            startPos.set(curPos);
        }

        Chapter chapter = reader.getChapter(startPos.chapterId);
        if (chapter == null) {
            return;
        }

        Paragraph2 para = chapter.getParagraph(startPos.paraId);
        if (para == null) {
            return;
        }

        for (int i = 0; i < count; i++) {
            // Blank paragraphs are skipped and not counted toward `count`.
            while (para != null && para.isBlank()) {
                para = chapter.getParagraph(++startPos.paraId);
            }
            // Past a chapter's last paragraph, reading continues at paragraph 0 of the next
            // chapter id.
            if (chapter.isPastLastParagraph(startPos.paraId)) {
                chapter = reader.getChapter(++startPos.chapterId);
                startPos.paraId = 0;
                para = chapter.getParagraph(0);
            }
            String text = null;
            if (chapter.needsPurchase() && startPos.paraId == chapter.limitPos.paraId) {
                TextSegment segment = para.getSegmentAt(chapter.limitPos.offset);
                text = para.substring(0, para.getElementCount()).substring(0, segment.start);
            } else {
                text = para.substring(0, para.getElementCount());
            }
            Bundle b = new Bundle();
            b.putInt("Type", 0);
            b.putString("Content", text);
            b.putInt("ChapterId", startPos.chapterId);
            b.putInt("ParaId", startPos.paraId);
            list.add(b);
            if (chapter.needsPurchase() && startPos.paraId == chapter.limitPos.paraId) {
                chapter = reader.getChapter(++startPos.chapterId);
                // Set to -1 so the increment below lands on paragraph 0 of the next chapter.
                startPos.paraId = -1;
            }
            para = chapter.getParagraph(++startPos.paraId);
        }
        // report the position where the next read continues
        Bundle b = (Bundle)bundle;
        b.putInt("ChapterId", startPos.chapterId);
        b.putInt("ParaId", startPos.paraId);
        b.putParcelableArrayList("List", list);
    }

    /**
     * A page marked dirty while rendering is queued again and not shown. A clean one is marked
     * rendered, and the strip bounds grow to include it, so the scroll clamp admits the new page.
     */
    @Override
    public void onPageRendered(Page page) {
        logDebug(TAG, "onPageRendered rlpName:" + getPageName(page) + ", dirty:" + page.dirty);
        if (page.dirty) {
            page.dirty = false;
            reader.schedulePageRender(page);
            return;
        }
        page.rendered = true;
        topY = Math.min(topY, page.top);
        Chapter chapter = reader.getChapter(page.getStartPos().chapterId);
        if (chapter == null) {
            return;
        }
        if (page.index < chapter.pages.size()) {
            LayoutState state = chapter.pages.get(page.index);
            bottomY = Math.max(page.top + state.getHeight(), bottomY);
            postInvalidate();
        }

    }

    /**
     * A finished split may supply pages that the render methods previously treated as missing, so
     * both neighbour slots are rebuilt.
     */
    @Override
    public void onChapterSplit(int chapterId) {
        renderPrevPage();
        renderNextPage();
    }
}
