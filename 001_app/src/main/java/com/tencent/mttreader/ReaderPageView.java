/*
 * Shows a paginated reader in one view that reuses three Page buffers (previous, current and next)
 * and turns between them either through a touch-driven PageAnimation or at once. onTouchEvent
 * passes gestures to the down, move and up handlers, which start, steer and finish an animation,
 * post a delayed long press that enters text selection, or forward taps and purchase-overlay
 * touches to the controller. While an animation runs, onDraw draws its frames; once it stops,
 * onAnimationFinish rotates the three slots, refills the freed slot through loadNextPage or
 * loadPrevPage, and reports chapter and page changes through reader.callback. A turn asked for
 * before its target page has rendered is parked in pendingPageTurn and replayed by refresh, which
 * onPageRendered calls after each finished render. The Page objects come from resizePages or
 * copyStateFrom and must exist before pages are loaded or drawn.
 */
package com.tencent.mttreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tencent.mttreader.animation.PageAnimation;
import com.tencent.mttreader.animation.PageTurnAnimation;
import com.tencent.mttreader.animation.SlideProvider;
import com.tencent.mttreader.c0.ImageElement;

import java.util.ArrayList;

/**
 * Acts as the ReaderView for page-flip reading; rendering itself is done by the controller, and
 * this class only decides which page buffer plays which role and when.
 */
public class ReaderPageView extends View implements ReaderView
{
  private static final String TAG = "ReaderPageView";

  /**
   * Controller that supplies chapters, layouts, renderers, drawing helpers and the callback;
   * nearly every method dereferences it.
   */
  private ReaderController reader;
  /**
   * Non-null from the moment a turn is created until onDraw sees it stopped and finishes it, or
   * until a touch, cancel or stopAnimation drops it.
   */
  private PageAnimation pageAnimation;
  /**
   * Copy of the current page made by createSnapshot; it is the outgoing side of the alpha
   * transition and is released when that PageTurnAnimation finishes.
   */
  private Page snapshotPage;
  private Canvas snapshotCanvas;
  private Page nextPage;
  private Page prevPage;
  /**
   * The three slots swap roles on every turn instead of reallocating bitmaps; the freed slot is
   * cleared and loaded again relative to the new current page.
   */
  private Page currentPage;
  private Bitmap pageBitmap;

  /**
   * Reused by drawSelectionHandles so drawing allocates no rectangle per frame.
   */
  private Rect tmpRect;
  /**
   * Set as soon as more than one pointer is seen; while set, an up is not treated as a tap, and it
   * is cleared only by an up that carries a single pointer.
   */
  private boolean multiTouch = false;
  private int touchSlop;
  private final int stateIdle = 0;
  private final int stateDragging = 1;
  /**
   * Idle until a move passes the touch slop, then dragging until up, cancel or the end of the
   * animation in onDraw.
   */
  private int touchState = stateIdle;
  private int minFlingVelocity = 0;
  private int maxFlingVelocity = 0;
  /**
   * Position of the last down; move offsets are measured from it and the long press hit-tests it.
   */
  private int touchX;
  private int touchY;
  private int downY;
  /**
   * Fallback of 500 ms; the constructor replaces it with the system long-press timeout.
   */
  private int longPressTimeout = 500;
  private VelocityTracker velocityTracker = null;
  final private int modeNone = 0;
  final private int modeNext = 1;
  final private int modePrev = 2;
  final private int modeCancel = 3;
  /**
   * Remembers a turn that was asked for while the target page was not yet rendered; refresh
   * replays modeNext and modePrev with animation and modeCancel as an instant next-page turn.
   */
  private int pendingPageTurn = modeNone;
  /**
   * Selection cursor grabbed at touch down; null means the touch missed both handles, and a later
   * up then clears the selection.
   */
  private Cursor activeHandle;
  private SlideProvider handleDrawable;
  /**
   * Set when the long press has fired so that the matching up is treated neither as a tap nor as a
   * selection reset; handleTouchUp clears it at the end.
   */
  private boolean longPressFired = false;
  
  /**
   * True when the purchase overlay accepted the down; the following move and up then go only to
   * the overlay.
   */
  private boolean purchaseTouchActive = false;
  /**
   * Chapter whose purchase overlay is shown; while non-null, onDraw paints the overlay over the
   * page.
   */
  private Chapter purchaseRcd;
  
  /**
   * Armed by prepareAlphaAnimation; the next onDraw renders the current page and starts the alpha
   * transition, and touch downs are ignored until then.
   */
  private boolean needInitAlpha = false;

  /**
   * Created without a Looper argument, so it posts to the looper of the thread that builds the
   * view.
   */
  final Handler handler = new Handler();

  // Runnable for detecting longpress on touch event
  Runnable longPressRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      longPressFired = true;
      enterSelectMode();
    }
  };

  /**
   * Set when nextPage is called while a drag animation is running; onAnimationFinish then forces
   * the chapter-change and page notifications even if no chapter boundary was crossed.
   */
  private boolean deferPageFlip = false;
  /**
   * Last position sent through notifyChangePage; refresh compares the current position with it so
   * that each change is reported once, and skips reporting while its chapterId is -1.
   */
  private Position reportedPos = new Position();

  /**
   * Uses the density-scaled slop and fling limits; if ViewConfiguration.get returns null, the
   * static slop is used and the fling velocities stay at 0.
   */
  public ReaderPageView(Context context, ReaderController reader)
  {
    super(context);
    this.reader = reader;
    tmpRect = new Rect();
    ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
    if (viewConfiguration != null)
    {
      touchSlop = viewConfiguration.getScaledTouchSlop();
      longPressTimeout = ViewConfiguration.getLongPressTimeout();
      minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
      maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
    }
    else
    {
      touchSlop = ViewConfiguration.getTouchSlop();
      longPressTimeout = ViewConfiguration.getLongPressTimeout();
    }
    // Fills the parent FrameLayout in both directions.
    setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 1));
  }

  /**
   * Called from onDraw when the animation has stopped and from handleTouchDown when a new touch
   * interrupts one. A backward scroll means the turn was cancelled, so the slots stay in place.
   * Otherwise the direction decides the rotation: on page 5 with neighbours 4 and 6, LTOR makes 4
   * current and 5 next, and the old slot of 6 is cleared and loaded with page 3.
   */
  private void onAnimationFinish()
  {
    if (pageAnimation != null && pageAnimation instanceof PageTurnAnimation)
    {
      // 普通翻页动画播放结束，只要释放snapshotPage,而不需要向前或向后turnpage
      snapshotPage = null;
      return;
    }

    log(TAG, "animationFinish");
    // A cancelled turn reports the page only when a nextPage call was deferred during the drag.
    if (pageAnimation.getKind() == PageAnimation.AnimationKind.AnimatedScrollingBackward)
    {
      if (deferPageFlip)
      {
        Position pos = currentPage.getStartPos();
        Chapter rcd = reader.getChapter(pos.chapterId);
        deferPageFlip = false;
        if (rcd != null && rcd.pages != null)
        {
          reader.callback.notifyChangePage(pos.chapterId, rcd.getPageIndex(pos) + 1, rcd.pages.size());
        }
      }
    }
    else
    {
      boolean turnPage = false;
      if (pageAnimation.getDirection() == PageAnimation.Direction.LTOR)
      {
        // Compared before the swap: the chapter on screen against the chapter of the page about to
        // become current.
        if (getCurrPos().chapterId != prevPage.getStartPos().chapterId)
          turnPage = true;
        log(TAG, "animationfinish prevpos:" + prevPage.getStartPos() + ", currPos:" + currentPage.getStartPos());
        Page temp = nextPage;
        nextPage = currentPage;
        currentPage = prevPage;
        prevPage = temp;
        // Clearing the flag and the layout keeps the recycled slot from being drawn or used with
        // its old content before the new render completes.
        temp.rendered = false;
        temp.setLayout((LayoutState)null);
        loadPrevPage(prevPage);
      }
      else if (pageAnimation.getDirection() == PageAnimation.Direction.RTOL)
      {
        if (getCurrPos().chapterId != nextPage.getStartPos().chapterId)
          turnPage = true;
        log(TAG, "animationfinish currpos:" + currentPage.getStartPos() + ", nextPos:" + nextPage.getStartPos());
        Page temp = prevPage;
        prevPage = currentPage;
        currentPage = nextPage;
        nextPage = temp;
        temp.rendered = false;
        temp.setLayout((LayoutState)null);
        loadNextPage(nextPage);
      }

      Position currPos = getCurrPos();
      Chapter rcd = reader.getChapter(currPos.chapterId);
      log(TAG, "animationFinish curPos:" + currPos + ", rcd:" + (rcd != null ? rcd.title : "null"));
      // When a chapter is crossed, the chapters on both sides of the new one are requested so that
      // the next turn can find their pages.
      if (turnPage || deferPageFlip)
      {
        deferPageFlip = false;
        reader.callback.changeChapter(currPos.chapterId);
        reader.loadChapter(currPos.chapterId + 1);
        reader.loadChapter(currPos.chapterId - 1);
      }
      // Page numbers are reported only for a chapter whose split has finished; otherwise zeros are
      // sent.
      if (rcd != null && rcd.splitFinished)
      {
        reportedPos.set(currPos);
        reader.callback.notifyChangePage(currPos.chapterId, currentPage.pageIndex + 1, rcd.pages.size());
        reader.onPageChanged();
      }
      else
      {
        reader.callback.notifyChangePage(0, 0, 0);
      }
      
      // Fires the end notice only on the last page of a chapter that has one.
      if (rcd != null && rcd.hasEndNotice && currentPage.pageIndex == rcd.pages.size()-1)
      {
        reader.callback.getReadMode(rcd.endNotice);
      }

      if (rcd != null && rcd.showContentAd)
      {
        reader.callback.notifyShowContentAd(currPos.chapterId);
      }

      if(turnPage) {
      	reader.onChapterChanged();
      }
    }
    // The new current page may belong to a chapter that needs purchase, so the overlay state is
    // taken again.
    updatePurchaseState();
    log(TAG, "animationFinish end");
  }

  /**
   * A single page is on screen, so the top and bottom chapter ids are the same; both need
   * currentPage to be non-null.
   */
  @Override
  public int getBottomChapterId()
  {
    return currentPage.getStartPos().chapterId;
  }

  @Override
  public Position getCurrPos()
  {
    return currentPage != null ? currentPage.getStartPos() : null;
  }

  @Override
  public int getTopChapterId()
  {
    return currentPage.getStartPos().chapterId;
  }

  @Override
  public void commitCurrentPage()
  {
    // Renders at once instead of going through schedulePageRender.
    reader.renderPageNow(currentPage);
  }

  private void releaseVelocityTracker()
  {
    if (velocityTracker != null)
    {
      velocityTracker.clear();
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }

  @Override
  public void scheduleAdvance()
  {
    // The posted runnable keeps posting itself while an animation exists and only then reloads the
    // current page.
    post(pageLoadRunnable);
  }

  /**
   * Returns whether an overlay was shown; it only drops the reference, so the caller must trigger
   * a redraw.
   */
  @Override
  public boolean hidePurchaseView()
  {
    log(TAG, "hidePurchaseView: mCurrentPVRCD:" + purchaseRcd);
    if ( purchaseRcd != null )
    {
    	purchaseRcd = null;
      return true;
    }

    return false;
  }

  @Override
  public boolean hasCurrentPage()
  {
    return currentPage != null;
  }

  public void updateReaderState()
  {
    reader.updateViews();
  }

  public void updatePurchaseState()
  {
    // Needs currentPage to be set; a chapter that does not need purchase, or that is not loaded,
    // clears the overlay.
    Chapter rcd = reader.getChapter(currentPage.getStartPos().chapterId);
    if (rcd != null && rcd.needsPurchase())
    {
      purchaseRcd = rcd;
      return;
    }
    purchaseRcd = null;
  }
  
  public void updateSelectionRect()
  {
    // Does nothing unless selection mode is on; the menu is placed at the bounds of the whole
    // selection.
    if (!reader.isInSelectionMode())
      return;

    Rect rect = new Rect();
    reader.getSelectionBounds(rect);
    reader.showSelectionMenu(rect);
  }

  /**
   * Draws only the background until the reader is initialized and not suspended. Otherwise it
   * plays a running animation or, once it has stopped, finishes it and falls through to a static
   * draw of the current page in the same pass.
   */
  @Override
  public void onDraw(Canvas canvas)
  {
    if (!reader.initialized || reader.suspended)
    {
      reader.drawBackground(canvas, 0);
      return;
    }

    reader.beforeDraw();
    log(TAG, "mAnimation needInitAlpha:" + needInitAlpha + ", is null:" + pageAnimation);
    if (pageAnimation != null)
    {
      // The alpha transition is set up here, in the draw pass: the current page is rendered fresh
      // with decorations, and the snapshot takes the same layout so both sides agree.
      if (needInitAlpha && pageAnimation instanceof PageTurnAnimation)
      {
        needInitAlpha = false;
        if (currentPage.getLayout() != null)
        {
          reader.drawBackground(currentPage.getCanvas(), 0);
          reader.pageDrawer.renderContent(currentPage);
          drawPageDecorations(currentPage.getCanvas(), currentPage);
        }
        log(TAG, "initAlpha is alphaAni:" + (pageAnimation instanceof PageTurnAnimation));
        snapshotPage.setLayout(currentPage.getLayout());
        pageAnimation.setPages(snapshotPage, currentPage, PageAnimation.Direction.RTOL, true);
        pageAnimation.start();
      }
      // Each frame posts another invalidate, which keeps frames coming until the animation reports
      // Stoped.
      if (pageAnimation.getState() != PageAnimation.AnimationState.Stoped)
      {
        pageAnimation.draw(canvas);
        postInvalidate();
        return;
      }
      else
      {
        onAnimationFinish();
        pageAnimation = null;
        // The gesture state goes back to idle here so that the next move can start a new drag.
        touchState = stateIdle;
      }
    }

    // Draws only once the current chapter is loaded. The order is bitmap, purchase overlay,
    // highlights, notes and then handles, so the handles stay on top.
    if (pageAnimation == null && reader != null && getCurrPos() != null && reader.getChapter(getCurrPos().chapterId) != null)
    {
      drawPage(canvas, currentPage);
      if (purchaseRcd != null)
      {
            reader.pageDrawer.drawPurchaseView(canvas, currentPage);
      }
      reader.drawHighlights(canvas, currentPage.getLayout(), 0);
      reader.drawNotes(canvas, currentPage.getLayout(), 0);
      drawSelectionHandles(canvas);
    }

    super.onDraw(canvas);
  }

  /**
   * Always returns true so the view keeps getting the rest of the gesture; before init or while
   * suspended, only the simple tap and drag detection in handleLegacyTouch runs.
   */
  @Override
  public boolean onTouchEvent(MotionEvent e)
  {
    if (!reader.initialized || reader.suspended)
    {
      handleLegacyTouch(e);
      return true;
    }

    int action = e.getAction();
    // A second pointer cancels any pending long press for the rest of the gesture.
    if (e.getPointerCount() > 1)
    {
      multiTouch = true;
      handler.removeCallbacks(longPressRunnable);
    }
    switch (action & MotionEvent.ACTION_MASK)
    {
    case MotionEvent.ACTION_DOWN:
      ensureVelocityTracker();
      if (velocityTracker != null)
      {
        velocityTracker.addMovement(e);
      }
      handleTouchDown(e.getX(), e.getY());
      break;

    case MotionEvent.ACTION_MOVE:
      if (velocityTracker != null)
      {
        velocityTracker.addMovement(e);
      }
      handleTouchMove(e.getX(), e.getY());
      break;

    case MotionEvent.ACTION_UP:
      handleTouchUp(e.getX(), e.getY());
      releaseVelocityTracker();
      // multiTouch is cleared only on an up with one pointer left, so a tap after a pinch is not
      // mistaken for a page click.
      if (e.getPointerCount() == 1)
      {
        multiTouch = false;
      }
      break;

    // Resets all gesture state and stops the animation without finishing it; a later onDraw that
    // sees it stopped still runs onAnimationFinish.
    case MotionEvent.ACTION_CANCEL:
      touchState = stateIdle;
      purchaseTouchActive = false;
      multiTouch = false;
      handler.removeCallbacks(longPressRunnable);
      if (velocityTracker != null)
      {
        releaseVelocityTracker();
      }
      if (pageAnimation != null)
      {
        pageAnimation.stop();
      }
      break;
    }
    return true;
  }

  /**
   * Runs on the handler once the long-press timeout has passed, and hit-tests the down position
   * saved in touchX and touchY. The code casts an element of type 1 to ImageElement: with no link
   * it reports an image click instead of starting a selection, and with a link nothing happens.
   * Chapters that need purchase cannot be selected. Otherwise both cursors are placed on the hit,
   * giving an empty selection the user then drags open. Any Throwable is printed and swallowed.
   */
  private void enterSelectMode()
  {
    try
    {
      if (reader.popupShowing)
      {
        return;
      }

      log(TAG, "enterSelectMode ...");
      reader.dismissMenus();

      HitResult hit = hitTest(currentPage, touchX, touchY, false);
      TextSegment seg = reader.getSegment(hit);
      if (seg == null) return;
      Chapter rcd = reader.getChapter(hit.chapterId);
      if (rcd.needsPurchase()) return;
      if (hit.index >= 0)
      {
        GeneralElement elem = seg.owner.getElements()[hit.index];
        if (elem.getType() == 1)
        {
          if (TextUtils.isEmpty(elem.getLink()))
          {
            ImageElement imgElement = (ImageElement) elem;
            reader.onImageClick(imgElement.getSource(), seg, hit, 0, touchX, touchY, imgElement.getExtra());
          }
          return;
        }
      }

      reader.startSelection();
      reader.startCursor.setSelection(hit);
      reader.endCursor.setSelection(hit);
      postInvalidate();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }

  private void ensureVelocityTracker()
  {
    // Lazily obtains a tracker at each down; releaseVelocityTracker recycles it at up or cancel.
    if (velocityTracker == null)
    {
      velocityTracker = VelocityTracker.obtain();
    }
  }

  /*
   * Runnable used in page load
   */
  Runnable pageLoadRunnable = new Runnable()
  {

    // While an animation exists, the runnable posts itself again and so polls until the turn is
    // done. It then looks up the current page again by its start position, since the chapter may
    // have been split again and shifted page indices, renders it, and loads both neighbours
    // against it.
    @Override
    public void run()
    {
      if (pageAnimation != null)
      {
        // animation doesn't finish yet
        post(pageLoadRunnable);
      }
      else
      {
        if (currentPage != null)
        {
          // animation is finished, we need to update layout, and update paint
          // state(selection, purchase)
          try
          {
            // Needs the current page to have a layout; a missing chapter stops the reload quietly.
            Position pos = currentPage.getLayout().getStartPos();
            Chapter rcd = reader.getChapter(pos.chapterId);
            if (rcd == null)
              return;
            currentPage.pageIndex = rcd.getPageIndex(pos);
            currentPage.setLayout(rcd.pages.get(currentPage.pageIndex));
            reader.drawBackground(currentPage.getCanvas(), 0);
            reader.pageDrawer.renderContent(currentPage);
            loadNextPage(nextPage);
            loadPrevPage(prevPage);
            invalidate();
          }
          catch (Throwable e)
          {
            e.printStackTrace();
          }
        }
      }

    }
  };

  /**
   * Offsets are positive when the finger moves left or up. With a down at x=300 and a move to
   * x=250, offsetX is 50, so the drag aims at the next page. Vertical movement counts from exactly
   * the slop and horizontal from just above it.
   */
  private boolean handleTouchMove(float x, float y)
  {
    int curY = (int) y;
    int curX = (int) x;
    int offsetY = touchY - curY;
    int offsetX = touchX - curX;

    if (purchaseTouchActive && !reader.callback.isGestureDisabled())
    {
      if (purchaseRcd != null)
      {
        purchaseRcd.onPurchaseTouch(curX, curY, 2);
      }
      invalidate();
      return false;
    }
    if (touchState == stateIdle && !reader.isInSelectionMode() && ((Math.abs(offsetY) >= touchSlop) || (Math.abs(offsetX) > touchSlop)))
    {
      if (currentPage == null)
      {
        return false;
      }
      touchState = stateDragging;
      log(TAG, "removelongpress");
      handler.removeCallbacks(longPressRunnable);
      reader.dismissMenus();
      // Reports full progress to the callback as the drag starts.
      reader.callback.setTurnProgress(1.0f);

      if (offsetX > 0)
      {
        if (nextPage.getLayout() == null)
        {
          // When the page after the current one cannot be loaded, the method returns before
          // creating an animation, so the rest of this drag turns no page. On the last page of the
          // last chapter the callback is told instead.
          if (!loadNextPage(nextPage))
          {
            try
            {
              Chapter rcd = reader.getChapter(currentPage.getStartPos().chapterId);
              if ( currentPage.pageIndex == rcd.pages.size() - 1 && currentPage.getStartPos().chapterId == reader.getChapterCount() - 1 )
              {
                reader.callback.onLastPageReached(reader.getChapterCount() - 1);
              }
              return false;
            }
            catch( Throwable t )
            {
              t.printStackTrace();
            }
          }
        }
      }
      else
      {
        if (prevPage.getLayout() == null)
        {
          if (!loadPrevPage(prevPage))
          {
            try
            {
              // The first-page callback fires only on page index 0 of chapter id 1, because that
              // is the id the code compares with.
              if ( currentPage.pageIndex == 0 && currentPage.getStartPos().chapterId == 1 )
              {
                reader.callback.onFirstPageReached(1);
              }
              return false;
            }
            catch( Throwable t )
            {
              t.printStackTrace();
            }
          }
        }
      }
      reader.callback.notifyStartTurnPage();
      hidePurchaseView();
      // In page mode 5 no animation is created, so the drag moves no page.
      if(reader.pageMode != 5)
      {
        pageAnimation = reader.createAnimation();
      }
      log(TAG,"onTouchEvent createAnimation");
    }
    
    if (touchState == stateDragging && currentPage != null)
    {
      if (pageAnimation != null)
      {
        // On the first move after creation, the page pair is chosen from the direction. If the
        // target is not rendered yet, the animation stays in Created and the next move tries
        // again; if canTurnPage refuses, the animation is dropped.
        if (pageAnimation.getState() == PageAnimation.AnimationState.Created)
        {
          boolean canStart = false;
          if (offsetX > 0)
          {
            if (nextPage.rendered)
            {
              if (!reader.canTurnPage(currentPage.getLayout(), nextPage.getLayout()))
              {
                pageAnimation = null;
                return true;
              }
              drawPageDecorations(nextPage.getCanvas(), nextPage);
              pageAnimation.setPages(currentPage, nextPage, PageAnimation.Direction.RTOL, false);
              canStart = true;
            }
          }
          else
          {
            if (prevPage.rendered)
            {
              if (!reader.canTurnPage(currentPage.getLayout(), prevPage.getLayout()))
              {
                pageAnimation = null;
                return true;
              }
              drawPageDecorations(prevPage.getCanvas(), prevPage);
              pageAnimation.setPages(prevPage, currentPage, PageAnimation.Direction.LTOR, false);
              canStart = true;
            }
          }
          if (canStart)
          {
            log(TAG, "onTouchEvent canStart success");
            pendingPageTurn = modeNone;
            pageAnimation.start();
            pageAnimation.onTouchDown(curX, curY);
            postInvalidate();
          }
          else
          {
            log(TAG, "onTouchEvent canStart failed");
          }
        }
        else
        {
          // While the animation runs, a reversed drag pairs the pages again. For example, an LTOR
          // turn showing the previous page whose finger now moves left (dx > 0) becomes an RTOL
          // turn toward the next page; if that page is not rendered, the move is ignored. Page
          // modes 4 and 5 keep the first pairing.
          pageAnimation.updateTouch();
          boolean canScroll = true;
          int dx = pageAnimation.getLastTouchX() - curX;
          if(reader.pageMode != 4 && reader.pageMode != 5)
          {
	          if (dx > 0 && pageAnimation.getDirection() == PageAnimation.Direction.LTOR)
	          {
	            if (nextPage.rendered)
	            {
                drawPageDecorations(nextPage.getCanvas(), nextPage);
	              pageAnimation.setPages(currentPage, nextPage, PageAnimation.Direction.RTOL, false);
	            }
	            else
	            {
	              canScroll = false;
	            }
	          }
	          if(reader.pageMode != 4 && reader.pageMode != 5) {
		          if (dx < 0 && pageAnimation.getDirection() == PageAnimation.Direction.RTOL)
		          {
		            if (prevPage.rendered)
		            {
		              drawPageDecorations(prevPage.getCanvas(), prevPage);
		              pageAnimation.setPages(prevPage, currentPage, PageAnimation.Direction.LTOR, false);
		            }
		            else
		            {
		              canScroll = false;
		            }
		          }
	          }
	        }
	          
	        log(TAG, "onTouchEvent onMove canScroll:" + canScroll);
	        if (canScroll)
	          pageAnimation.onTouchMove(curX, curY);
        }
      }
    }

    // The hit-test point is shifted by Cursor.DEFAULT_OFFSET, so the finger does not hide the
    // character it selects.
    if (reader.isInSelectionMode() && activeHandle != null && currentPage != null)
    {
      HitResult hit = hitTest(currentPage, curX, curY + Cursor.DEFAULT_OFFSET, false);
      if (hit == null)
        return false;

      activeHandle.setSelection(hit);
      // check the range and make sure reader.startCursor is smaller
      if (reader.endCursor.selection.isBefore(reader.startCursor.selection))
      {
        // swap
        Cursor temp = reader.startCursor;
        reader.startCursor = reader.endCursor;
        reader.endCursor = temp;
        if (activeHandle == reader.startCursor)
          reader.updateSelectionEnd(reader.endCursor.selection);
        else
          reader.updateSelectionStart(reader.startCursor.selection);
      }
      invalidate();
    }
    return false;
  }

  /**
   * Saves the down point for slop, long-press and tap handling, and ignores the touch while the
   * alpha transition waits to start.
   */
  private boolean handleTouchDown(float x, float y)
  {
    touchX = (int) x;
    touchY = (int) y;
    downY = touchY;
    if( needInitAlpha && pageAnimation instanceof PageTurnAnimation )
   	 	return false;
    // in selection mode, find out which cursor handle is touched
    if (reader.isInSelectionMode())
    {
      updateReaderState();
      if (reader.startCursor.contains(touchX, touchY))
      {
        activeHandle = reader.startCursor;
      }
      else if (reader.endCursor.contains(touchX, touchY))
      {
        activeHandle = reader.endCursor;
      }
      else
      {
        activeHandle = null;
      }
    }

    // A touch during a turn finishes it at once, rotating the slots as if it had completed, and
    // then stops it, so the new gesture starts from the target page.
    if (pageAnimation != null)
    {
      onAnimationFinish();
      pageAnimation.stop();
      pageAnimation = null;
      invalidate();
    }

    // A long press is armed only from idle, outside selection mode, and when neither gestures nor
    // long press are disabled.
    if (touchState == stateIdle && !reader.isInSelectionMode() && !reader.callback.isGestureDisabled() && !reader.longPressDisabled)
    {
      // post a longpress message
      log(TAG, "postlongpress");
      handler.postDelayed(longPressRunnable, longPressTimeout);
    }

    // The purchase overlay sees the down first, and its return value decides whether the following
    // move and up go to it.
    if (purchaseRcd != null && !reader.callback.isGestureDisabled())
    {
      purchaseTouchActive = purchaseRcd.onPurchaseTouch(touchX, touchY, 0);
      invalidate();
    }

    return false;
  }

  /**
   * Fills the slot with the page after the current one. With current index 3 of 5 pages, it gets
   * index 4. On the last page, the next chapter's first page is used if that chapter is split and
   * has pages. Otherwise a chapter load is requested and false is returned. True means a layout
   * was set and a render scheduled; the rendered flag is set later by onPageRendered.
   */
  private boolean loadNextPage(final Page page)
  {
    if (currentPage == null)
    {
      return false;
    }
    int curPageNo = currentPage.pageIndex;
    int curChapterId = currentPage.getStartPos().chapterId;
    Chapter rcd = reader.getChapter(curChapterId);
    if (rcd == null)
    {
      return false;
    }
    if (curPageNo < rcd.pages.size() - 1)
    {
      page.pageIndex = curPageNo + 1;
      page.setLayout(rcd.pages.get(page.pageIndex));
      reader.schedulePageRender(page);
      return true;
    }
    else
    {
      // The current chapter is still being split, so its later pages may not exist yet; loading it
      // again lets onChapterSplit fill the slot afterwards.
      if (!rcd.splitFinished)
      {
        log(TAG, "ReaderPageView addTask");
        try
        {
          reader.loadChapter(currentPage.getStartPos().chapterId);
        }
        catch (Throwable t)
        {
          t.printStackTrace();
        }
      }
      else if (rcd.splitFinished)
      {
        Chapter nextRcd = reader.getNextChapter(curChapterId);
        if (nextRcd != null)
        {
          if (nextRcd.pages.size() > 0)
          {
            page.pageIndex = 0;
            page.setLayout(nextRcd.pages.get(page.pageIndex));
            reader.schedulePageRender(page);
            return true;
          }
          else
          {
            reader.loadChapter(curChapterId + 1);
          }
        }
      }
      return false;
    }
  }

  /**
   * Checks in this order: purchase overlay, drag, plain tap, then selection reset outside the
   * handles. The selection menu and purchase state are then brought up to date, and longPressFired
   * is cleared for the next gesture.
   */
  private boolean handleTouchUp(float x, float y)
  {
    int velocityX;
    if (purchaseTouchActive && !reader.callback.isGestureDisabled())
    {
      if (purchaseRcd != null)
      {
        purchaseRcd.onPurchaseTouch((int) x, (int) y, 1);
      }
      handler.removeCallbacks(longPressRunnable);
      purchaseTouchActive = false;
      invalidate();
      return false;
    }
    else if (touchState == stateDragging)
    {
      velocityX = 0;
      try
      {
        VelocityTracker tracker = velocityTracker;
        // Velocity is in pixels per second, capped at the maximum fling speed; if there is no
        // tracker, the exception is swallowed and velocityX stays 0.
        tracker.computeCurrentVelocity(1000, maxFlingVelocity);
        velocityX = (int)tracker.getXVelocity();
      }
      catch (Throwable e)
      {
      }

      final int x2 = (int) x;
      final int y2 = (int) y;
      if (pageAnimation != null && pageAnimation.getState() == PageAnimation.AnimationState.Animating)
      {
        // A slow release passes 0 so the animation settles by position alone; a fling passes its
        // speed so the direction of the fling can decide.
        if (Math.abs(velocityX) <= minFlingVelocity)
        {
          pageAnimation.onTouchUp(x2, y2, 0);
        }
        else
        {
          pageAnimation.onTouchUp(x2, y2, velocityX);
        }
        pageAnimation.finishScroll();
        // A backward scroll after release means the turn will roll back, so the callback hears of
        // a cancelled turn.
        if (pageAnimation.getKind() == PageAnimation.AnimationKind.AnimatedScrollingBackward)
        {
          reader.callback.notifyCancelTurnPage();
        }
        log(TAG, "onTouchEvent forceScroll");
      }
      else if (Math.abs(velocityX) > minFlingVelocity)
      {
        if (pageAnimation != null)
        {
          pageAnimation.stop();
          pageAnimation = null;
        }
        log(TAG, "onTouchEvent changePage");
        reader.callback.notifyStartTurnPage();
        if (velocityX > 0)
        {
          prevPage(false);
        }
        else
        {
          nextPage(false);
        }
      }
      touchState = stateIdle;
    }
    else if (!multiTouch && !reader.isInSelectionMode() && !longPressFired)
    {
      // a plain tap: cancel the pending longpress
      handler.removeCallbacks(longPressRunnable);
      reader.onPageClick(currentPage, x, y, 0.0f);
    }
    else if (reader.isInSelectionMode() && activeHandle == null && !longPressFired)
    {
      resetSelection();
    }
    if (reader.isInSelectionMode())
      updateSelectionRect();
    updatePurchaseState();
    longPressFired = false;
    return false;
  }

  /**
   * Mirrors loadNextPage backwards. With current index 0 of chapter 3 and chapter 2 split into 12
   * pages, the slot gets index 11. A previous chapter that is unsplit and has no pages is
   * requested, and false is returned. Other unready states also return false, without a request.
   */
  private boolean loadPrevPage(final Page page)
  {
    if (currentPage == null)
    {
      return false;
    }
    int curPageNo = currentPage.pageIndex;
    int curChapterId = currentPage.getStartPos().chapterId;
    Chapter rcd = reader.getChapter(curChapterId);
    if (rcd == null)
    {
      return false;
    }
    if (curPageNo > 0)
    {
      // Guards against a current index past the end of the chapter's page list after it changed.
      if (curPageNo - 1 >= rcd.pages.size())
      {
        return false;
      }
      page.pageIndex = curPageNo - 1;
      page.setLayout(rcd.pages.get(page.pageIndex));
      reader.schedulePageRender(page);
      return true;
    }
    else
    {
      Chapter prevRcd = reader.getPrevChapter(curChapterId);
      if (prevRcd != null)
      {
        if (prevRcd.splitFinished && prevRcd.pages.size() > 0)
        {
          page.pageIndex = prevRcd.pages.size() - 1;
          page.setLayout(prevRcd.pages.get(page.pageIndex));
          reader.schedulePageRender(page);
          return true;
        }
        else if( !prevRcd.splitFinished && prevRcd.pages.size() == 0 )
        {
          reader.loadChapter(curChapterId - 1);
          return false;
        }
        
      }
    }
    return false;
  }

  /**
   * Used before init or while suspended, with no page turning. It only tells a drag from a tap,
   * with a horizontal threshold of half the slop, and sends a tap to handleTap with the down
   * point.
   */
  private void handleLegacyTouch(MotionEvent e)
  {
    int action = e.getAction();
    if (e.getPointerCount() > 1)
    {
      multiTouch = true;
    }
    final int x, y;
    switch (action & MotionEvent.ACTION_MASK)
    {
    case MotionEvent.ACTION_DOWN:
      touchY = (int) e.getY();
      touchX = (int) e.getX();
      break;

    case MotionEvent.ACTION_MOVE:
      y = (int) e.getY();
      x = (int) e.getX();
      int offsetY = touchY - y;
      int offsetX = touchX - x;
      if (touchState == stateIdle && ((Math.abs(offsetY) >= touchSlop) || (Math.abs(offsetX) > touchSlop / 2)))
      {
        touchState = stateDragging;
      }
      break;

    case MotionEvent.ACTION_CANCEL:
      touchState = stateIdle;
      break;

    case MotionEvent.ACTION_UP:
      if (touchState == stateDragging)
      {
        touchState = stateIdle;
      }
      else if (!multiTouch)
      {
        reader.handleTap(touchX, touchY, 0, "", false);
      }
      if (e.getPointerCount() == 1)
      {
        multiTouch = false;
      }
      break;
    case MotionEvent.ACTION_POINTER_DOWN:
    	break;
    }
  }

  @Override
  public void clearPages()
  {
    // Drops the references only; resizePages creates new Page objects the next time it runs.
    prevPage = null;
    nextPage = null;
    currentPage = null;
  }

  /**
   * Copies the current bitmap into a new RGB_565 page of view size. onDraw later uses it as the
   * outgoing side of the alpha transition. Errors are printed and swallowed.
   */
  @Override
  public void createSnapshot()
  {
    try
    {
      snapshotPage = new Page();
      snapshotPage.allocateBitmap(reader.viewWidth, reader.viewHeight, Bitmap.Config.RGB_565);
      snapshotCanvas = new Canvas(snapshotPage.getBitmap());
      snapshotCanvas.drawBitmap(currentPage.getBitmap(), 0, 0, null);
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }
  }

  /**
   * Arms the alpha transition to start on the next onDraw. onDraw dereferences snapshotPage, so
   * createSnapshot must have run first. Both neighbours are cleared and reloaded so they match the
   * current layout.
   */
  @Override
  public void prepareAlphaAnimation()
  {
    try
    {
    	needInitAlpha = true;
        pageAnimation = reader.alphaAnimation;
        nextPage.setLayout((LayoutState) null);
        nextPage.rendered = false;
        prevPage.setLayout((LayoutState) null);
        prevPage.rendered = false;
        loadNextPage(nextPage);
        loadPrevPage(prevPage);
    }
    catch( Throwable t )
    {
      t.printStackTrace();
    }
  }

  /**
   * A next page that is not rendered yet makes the call load it and park the request (modeCancel
   * when no animation was asked for, modeNext otherwise), and refresh replays it once
   * onPageRendered reports the render. If the last-page callback returns true, the request is
   * dropped without being parked.
   */
  @Override
  public void nextPage(boolean withoutAnimation)
  {
    if (currentPage == null || nextPage == null || nextPage.getBitmap() == null || reader.suspended)
      return;
    log(TAG, "nextPage withoutAnimation:" + withoutAnimation + ", nextPageRended:" + nextPage.rendered);
    // cancel seletion
    if (reader.isInSelectionMode())
      resetSelection();
    if (reader.popupShowing)
      reader.hidePopup();

    PageAnimation.Direction dir = PageAnimation.Direction.RTOL;
    if (!nextPage.rendered)
    {
      Chapter rcd = reader.getChapter(currentPage.getStartPos().chapterId);
      if (rcd == null || rcd.pages == null || reader == null || reader.callback == null)
      {
        return;
      }

      if (!loadNextPage(nextPage))
      {
        if (currentPage.pageIndex == rcd.pages.size() - 1 && currentPage.getStartPos().chapterId == reader.getChapterCount() - 1
            && reader.callback.onLastPageReached(reader.getChapterCount() - 1) )
            return;
      }
      pendingPageTurn = withoutAnimation ? modeCancel : modeNext;
      return;
    }
    pendingPageTurn = modeNone;

    if (touchState == stateIdle)
    {
      reader.canTurnPage(currentPage.getLayout(), nextPage.getLayout());
    }

    // The instant turn rotates the slots as onAnimationFinish does for RTOL, then sends the
    // chapter and page notifications itself.
    if (withoutAnimation)
    {
      int prevChapterId = currentPage.getStartPos().chapterId;
      Page temp = prevPage;
      prevPage = currentPage;
      currentPage = nextPage;
      nextPage = temp;
      temp.rendered = false;
      temp.setLayout((LayoutState) null);
      loadNextPage(nextPage);
      Position currPos = currentPage.getStartPos();
      Chapter rcd = reader.getChapter(currPos.chapterId);
      int currentChapterId = currPos.chapterId;
      if(prevChapterId != currentChapterId) 
      {
      	  reader.callback.changeChapter(currentChapterId);
          reader.loadChapter(currPos.chapterId + 1);
          reader.loadChapter(currPos.chapterId - 1);
      }
      reportedPos.set(currPos);
      reader.callback.notifyChangePage(currPos.chapterId, rcd.getPageIndex(currPos) + 1, rcd.pages.size() );
      updatePurchaseState();

    }
    else
    {
      // A drag animation is running, so the flip is left to it; deferPageFlip makes its finish
      // send the notifications.
      if (pageAnimation != null && !(pageAnimation instanceof PageTurnAnimation))
      {
      	deferPageFlip = true;
        return;
      }
      // A running alpha transition is cut short and replaced by the page turn.
      if (pageAnimation != null)
      {
      	needInitAlpha = false;
        pageAnimation.stop();
      }
      drawPageDecorations(nextPage.getCanvas(), nextPage);
      pageAnimation = reader.createAnimation();
      pageAnimation.setPages(currentPage, nextPage, dir, true);
      pageAnimation.start();
      // A press and release at the bottom-right corner with no velocity lets the animation play
      // through by itself; the slot rotation then happens in onAnimationFinish.
      pageAnimation.onTouchDown(reader.viewWidth, reader.viewHeight);
      pageAnimation.onTouchUp(reader.viewWidth, reader.viewHeight, 0);
    }
    pendingPageTurn = modeNone;
    postInvalidate();
    log(TAG, "nextPage end");
  }

  /**
   * Mirrors nextPage, but always parks the request as modePrev when the previous page is not
   * rendered, whatever withoutAnimation says.
   */
  @Override
  public void prevPage(boolean withoutAnimation)
  {
    if (currentPage == null || prevPage == null || prevPage.getBitmap() == null || reader.suspended )
    {
      return;
    }
    log(TAG, "prevPage rendered:" + prevPage.rendered + ", startPos:" + prevPage.getStartPos());
    // cancel selection
    if (reader.isInSelectionMode())
      resetSelection();
    if (reader.popupShowing)
      reader.hidePopup();
    if (!prevPage.rendered)
    {
      if (prevPage.getLayout() == null)
      {
        // The first-page callback is reached only when loading failed while sitting on page 0
        // of chapter 1. In every other case the request is parked as modePrev.
        if( !loadPrevPage(prevPage) && currentPage.pageIndex == 0 && currentPage.getStartPos().chapterId == 1 )
        {
        	if( reader.callback.onFirstPageReached(1) )
        		return;
        }
      }
      pendingPageTurn = modePrev;
      return;
    }

    pendingPageTurn = modeNone;

    if (touchState == stateIdle)
    {
      reader.canTurnPage(currentPage.getLayout(), prevPage.getLayout());
    }

    PageAnimation.Direction dir = PageAnimation.Direction.LTOR;
    if (withoutAnimation)
    {
      // Without animation, the page before the current one is loaded into the current slot itself,
      // and the neighbours are left as they were.
      if (!loadPrevPage(currentPage))
      {
        log(TAG, "prevPage withoutanimation false");
      }
    }
    else
    {
      if (pageAnimation != null && !(pageAnimation instanceof PageTurnAnimation))
      {
        return;
      }
      if (pageAnimation != null)
      {
      	needInitAlpha = false;
        pageAnimation.stop();
      }
      drawPageDecorations(prevPage.getCanvas(), prevPage);
      pageAnimation = reader.createAnimation();
      pageAnimation.setPages(prevPage, currentPage, dir, true);
      pageAnimation.start();
      // The simulated press starts at the left edge so the turn runs left to right.
      pageAnimation.onTouchDown(0, reader.viewHeight);
      pageAnimation.onTouchUp(0, reader.viewHeight, 0);
    }
    pendingPageTurn = modeNone;
    postInvalidate();
  }

  /**
   * Jumps to a position. It finds the page that holds it, renders that page at once and marks it
   * rendered, records the position as reported, then clears both neighbours and schedules their
   * loads. If the page lookup throws, the error is logged and rendering goes on with whatever
   * layout the current page had.
   */
  @Override
  public void initPosition(Position pos)
  {
    if( purchaseRcd != null )
    {
      hidePurchaseView();
    }
    log(TAG, "ReaderPageView initPos:" + pos);
    Chapter rcd = reader.getChapter(pos.chapterId);
    if (rcd == null)
    {
      return;
    }
    try
    {
	    currentPage.pageIndex = rcd.getPageIndex(pos);
		currentPage.setLayout(rcd.pages.get(currentPage.pageIndex));
    }
    catch( Throwable t )
    {
    	if( rcd.pages.size() > 0 )
    		log("ReaderError", "pos:" + pos +", lastrpi start:" + rcd.pages.lastElement().getStartPos() + ", endpos:" + rcd.pages.lastElement().getEndPos() + ", size:" + rcd.pages.size() );
    	else
    		log("ReaderError", "pos:" + pos + ", lastrpi size:" + rcd.pages.size() );
    	t.printStackTrace();
    }
    reader.renderPageNow(currentPage);
    currentPage.rendered = true;
    reportedPos.set(currentPage.getStartPos());

    nextPage.rendered = false;
    prevPage.rendered = false;
    if (rcd.needsPurchase())
    {
      updatePurchaseState();
    }
    nextPage.setLayout((LayoutState) null);
    prevPage.setLayout((LayoutState) null);
    loadNextPage(nextPage);
    loadPrevPage(prevPage);
    invalidate();
  }

  /**
   * Returns early when the size is unchanged. Otherwise it creates missing pages, allocates
   * RGB_565 bitmaps and clears the neighbour layouts; the current layout stays. It returns true
   * even when allocation fails.
   */
  @Override
  public boolean resizePages(int w, int h)
  {
    try
    {
      if (currentPage != null && w == currentPage.getWidth() && h == currentPage.getHeight())
      {
        return true;
      }
      if (currentPage == null)
      {
        currentPage = new Page();
      }
      if (nextPage == null)
      {
        nextPage = new Page();
      }
      if (prevPage == null)
      {
        prevPage = new Page();
      }
      currentPage.allocateBitmap(w, h, Bitmap.Config.RGB_565);
      nextPage.allocateBitmap(w, h, Bitmap.Config.RGB_565);
      nextPage.setLayout((LayoutState) null);
      prevPage.allocateBitmap(w, h, Bitmap.Config.RGB_565);
      prevPage.setLayout((LayoutState) null);
      return true;
    }
    catch (Throwable t)
    {
      log(TAG, "ReaderPageView createBitmap failed");
      t.printStackTrace();
    }
    return true;
  }

  public void copyStateFrom(ReaderPageView page)
  {
    if (page == null)
      return;
    reportedPos.set(page.reportedPos);
    // The references are shared, not copied, so both views then draw into the same Page bitmaps.
    this.currentPage = page.currentPage;
    this.nextPage = page.nextPage;
    this.prevPage = page.prevPage;
    this.purchaseRcd = page.purchaseRcd;
  }

  /**
   * pageId is 1-based and stays within the current chapter: pageId 3 selects index 2. The content
   * is rendered without decorations, which onDraw adds through drawPage.
   */
  public boolean jumpToPage(int pageId)
  {
    Position pos;
    pos = getCurrPos();
    Chapter rcd;
    rcd = reader.getChapter(pos.chapterId);
    if (rcd.splitFinished && pageId > 0 && pageId <= rcd.pages.size()
        && rcd.pages.get(pageId - 1) != null)
    {
      currentPage.pageIndex = pageId - 1;
      currentPage.setLayout(rcd.pages.get(currentPage.pageIndex));
      loadPageContent(currentPage);
      postInvalidate();
      return true;
    }
    return false;
  }

  @Override
  public boolean loadPageContent(Page page)
  {
    if (page == null || page.getCanvas() == null)
      return false;
    
    // Prepares the page canvas before the content is drawn; a page without a canvas returns false
    // without rendering.
    reader.preparePageCanvas(page.getCanvas(), 0);
    return reader.pageDrawer.renderContent(page);
  }

  private void drawPage(Canvas canvas, Page page)
  {
    if (page != null && page.getBitmap() != null && !page.getBitmap().isRecycled())
    {
      // The header and footer are drawn again on the page's own canvas before each blit, so the
      // title and page number stay current.
      drawPageDecorations(page.getCanvas(), page);
      canvas.drawBitmap(page.getBitmap(), 0F, 0F, null);
    }
  }

  @Override
  public void resetSelection()
  {
    // A triple of -1 marks an empty selection for both cursors before the views and callback are
    // updated.
    if (!reader.isInSelectionMode())
      return;
    reader.selectionActive = false;
    reader.startCursor.selection.set(-1, -1, -1);
    reader.endCursor.selection.set(-1, -1, -1);
    reader.updateViews();
    reader.callback.onSelectionCleared();
    postInvalidate();
  }

  /**
   * Fills bundleObj with a "List" of bundles. Type 0 carries paragraph text with its ParaId and
   * ChapterId, and Type 1 marks a page break. It also sets the ChapterId and ParaId to resume
   * from. A chapterid or paraid of -1 means the current position. The walk compares curPos with
   * the start of page i, so i begins at 1, the first boundary after page 0.
   */
  @Override
  public void getPageContent(int chapterid, int paraid, int page, Object bundleObj)
  {
    if (!(bundleObj instanceof Bundle))
    {
      return;
    }

    Position pos = getCurrPos();
    Position curPos = new Position(chapterid, paraid, 0);
    if (chapterid == -1 || paraid == -1)
    {
      curPos.set(pos);
    }
    Chapter rcd = reader.getChapter(curPos.chapterId);
    ArrayList<Bundle> list = new ArrayList<Bundle>();
    if (rcd != null && rcd.splitFinished)
    {
      Position nextp;
      int i = 1;
      // j grows once per emitted paragraph, and the loop ends when it reaches the page argument or
      // the chapter runs out of page starts.
      for (int j = 0; (i < rcd.pages.size()) && (j < page); i++)
      {
        nextp = rcd.pages.get(i).getStartPos();
        while (curPos.isBefore(nextp))
        {
          Paragraph2 ls = rcd.getParagraph(curPos.paraId);
          TextSegment segment = ls.getSegment(curPos.offset);
          int start = segment.start;
          String text = ls.getText(0, ls.length());
          // A paragraph that runs over a page boundary is cut at the segment where the next page
          // starts. Text up to that point and a Type 1 break are emitted, and this repeats while
          // later page starts fall in the same paragraph. The remainder is emitted at the end.
          if (curPos.paraId == nextp.paraId)
          {
            while (curPos.paraId == nextp.paraId)
            {
              segment = ls.getSegment(nextp.offset);
              Bundle bundle = new Bundle();
              bundle.putInt("Type", 0);
              bundle.putString("Content", text.substring(start, segment.start));
              bundle.putInt("ParaId", curPos.paraId);
              bundle.putInt("ChapterId", curPos.chapterId);
              list.add(bundle);
              start = segment.start;
              bundle = new Bundle();
              bundle.putInt("Type", 1);
              list.add(bundle);
              int nextIndex = i + 1;
              try
              {
                if (nextIndex < rcd.pages.size())
                {
                  i = nextIndex;
                  nextp = rcd.pages.get(nextIndex).getStartPos();
                }
                else
                {
                  break;
                }
              }
              catch (Throwable e)
              {
                e.printStackTrace();
                break;
              }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("Type", 0);
            bundle.putString("Content", text.substring(start));
            bundle.putInt("ParaId", curPos.paraId);
            bundle.putInt("ChapterId", curPos.chapterId);
            list.add(bundle);
            j++;
          }
          else
          {
            if (!ls.isBlank())
            {
              Bundle bundle = new Bundle();
              bundle.putInt("Type", 0);
              bundle.putString("Content", text.substring(start));
              bundle.putInt("ParaId", curPos.paraId);
              bundle.putInt("ChapterId", curPos.chapterId);
              list.add(bundle);
              j++;
            }
          }
          // Moving to the next paragraph can land exactly on the next page's start, which then
          // gets its own break marker.
          curPos.paraId++;
          curPos.offset = 0;
          if (curPos.equals(nextp))
          {
            Bundle bundle = new Bundle();
            bundle.putInt("Type", 1);
            list.add(bundle);
            int nextIndex = i + 1;
            if (nextIndex < rcd.pages.size())
            {
              nextp = rcd.pages.get(nextIndex).getStartPos();
              i = nextIndex;
            }
            else
            {
              break;
            }
          }
        }
      }
      // With every page start passed, the rest of the chapter is emitted. A chapter that needs
      // purchase stops at the last page's end paragraph, and each of its paragraphs is cut at the
      // first segment that is not previewable.
      if (i == rcd.pages.size())
      {
        while (!rcd.isPastLastParagraph(curPos.paraId)
            && (!rcd.needsPurchase() || curPos.paraId <= rcd.pages.lastElement().getEndPos().paraId))
        {
          Paragraph2 ls = rcd.getParagraph(curPos.paraId);
          String text;
          if (!ls.isBlank())
          {
            if (rcd.needsPurchase())
            {
              TextSegment segment = null;
              // The loop leaves the first non-previewable segment, or the last one. If that
              // segment is previewable, the text runs to its end; otherwise it stops at its start.
              for (int indexTs = 0; indexTs < ls.getSegmentCount(); indexTs++)
              {
                segment = ls.getSegment(indexTs);
                if(!segment.previewable )
                {
                  break;
                }
              }
              
              text = ls.getText(0, ls.length());
              text = text.substring(0, segment.previewable ? segment.end : segment.start);
            }
            else
            {
              text = ls.getText(0, ls.length());
              text = text.substring(ls.getSegment(curPos.offset).start);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("Type", 0);
            bundle.putString("Content", text);
            bundle.putInt("ChapterId", curPos.chapterId);
            bundle.putInt("ParaId", curPos.paraId);
            list.add(bundle);
          }
          curPos.paraId++;
          curPos.offset = 0;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("Type", 1);
        list.add(bundle);
        // After the chapter break, the resume position points to paragraph 0 of the next chapter.
        curPos.chapterId++;
        curPos.paraId = 0;
      }

    }
    ((Bundle) bundleObj).putInt("ChapterId", curPos.chapterId);
    ((Bundle) bundleObj).putInt("ParaId", curPos.paraId);
    ((Bundle) bundleObj).putParcelableArrayList("List", list);
  }

  /**
   * Treats the widths list as x offsets indexed from the segment start. For index 10 in a segment
   * starting at 8, left is widths[2] and right is widths[3]; negative indexes are clamped to 0.
   * Vertical bounds come from the baseline. Any failure empties the rectangle and returns false.
   */
  @Override
  public boolean getSelectionRect(HitResult position, Rect outRect)
  {
    try
    {
      TextSegment ts = reader.getSegment(position);
      int left = (int) (float) ts.widths.get(position.index - ts.start < 0 ? 0 : position.index
          - ts.start);
      int right = (int) (float) ts.widths.get(position.index + 1 - ts.start < 0 ? 0
          : position.index - ts.start + 1);
      int top = (int) (ts.baseline - ts.top);
      int bottom = (int) (ts.baseline + ts.height);
      outRect.set(left, top, right, bottom);
      return true;
    }
    catch (Throwable e)
    {
      outRect.set(0, 0, 0, 0);
      return false;
    }
  }

  @Override
  public void refresh()
  {
    log(TAG, "refresh PendingState:" + pendingPageTurn);
    int oldstate = pendingPageTurn;
    // The pending state is cleared before the replay, so a turn that is still not ready can park
    // itself again.
    pendingPageTurn = modeNone;
    if (oldstate == modeNext)
    {
      nextPage(false);
    }
    else if( oldstate == modeCancel )
    {
      nextPage(true);
    }else if (oldstate == modePrev)
    {
      prevPage(false);
    }
    else
    {
      Position currPos = getCurrPos();
      if (currPos != null)
      {
        Chapter rcd = reader.getChapter(currPos.chapterId);
        // Otherwise only reports a position that differs from the last one reported, such as after
        // pages were split again.
        if (reportedPos.chapterId != -1 && !currPos.equals(reportedPos))
        {
          log(TAG, "refresh notifyChangePage");
          reportedPos.set(currPos);
          if (rcd != null && rcd.splitFinished)
          {
            reader.callback.notifyChangePage(currPos.chapterId, rcd.getPageIndex(currPos) + 1, rcd.pages.size() );
          }
        }
      }
    }

    Looper looper = Looper.myLooper();
    // Invalidates directly on the main thread and posts the invalidate from any other thread.
    if (looper != null && (looper == Looper.getMainLooper()))
    {
      invalidate();
    }
    else
    {
    	postInvalidate();
    }
  }

  @Override
  public void adjustScrollPosition(int offset, int y)
  {
    // Forwards the offset to the scroll controller.
    reader.scrollController.scrollBy(offset, y, 0);
  }

  /**
   * Drops the animation without onAnimationFinish, so the page slots are not rotated.
   */
  @Override
  public void stopAnimation()
  {
    log(TAG, "stopAnimation");
    if (pageAnimation != null)
    {
      pageAnimation.stop();
      pageAnimation = null;
    }
  }

  /**
   * Automatic page turning does nothing in this view; the interface methods are left empty.
   */
  @Override
  public void startAutoTurnPage()
  {
  }

  @Override
  public void stopAutoTurnPage()
  {
  }

  @Override
  public void setAutoTurnPageSpeed(int verticalSpeed)
  {	
  }

  private void log(String tag, String msg)
  {
    // Every log line goes through the callback, so reader.callback must be set before any of these
    // methods run.
    reader.callback.logMessage(tag, msg);
  } 

  /**
   * A page that changed while it was rendering (dirty) is scheduled again. Only a page whose
   * layout has a valid start is marked rendered, and refresh then replays any parked turn.
   */
  @Override
  public void onPageRendered(Page page)
  {
    log(TAG, "onPageRendered pageId:" + page.pageIndex + ", startPos:" + page.getStartPos() + ", dirty:" + page.dirty);
    if (page.dirty)
    {
      page.dirty = false;
      reader.schedulePageRender(page);
    }
    else if (page.getLayout() != null && page.getLayout().getStartPos().isValid())
    {
      page.rendered = true;
      refresh();
    }
  }

  @Override
  public void onChapterSplit(int chapterId)
  {
    log(TAG, "onChapterSplited:" + chapterId);
    // New pages may exist now, so any neighbour slot left empty is filled.
    if (nextPage.getLayout() == null)
    {
      loadNextPage(nextPage);
    }
    if (prevPage.getLayout() == null)
    {
      loadPrevPage(prevPage);
    }
  }

  /**
   * Paints the header strip above contentRect.top and the footer strip below contentRect.bottom on
   * the page canvas, skipping layouts that hide decorations. REPLACE swaps the header clip for the
   * footer clip, and restore in finally undoes both.
   */
  private void drawPageDecorations(Canvas canvas, Page page)
  {
    Chapter rcd = reader.getChapter(page.getStartPos().chapterId);
    ReaderImplementor user = reader.callback;
    Rect rcIndicator = reader.contentRect;
    int contentHeight = reader.viewHeight;
    if (page.getLayout() != null && page.getLayout().hideDecorations())
      return;
        
    if (canvas == null)
      return;
    int baseline;

    try
    {
      Pair<Integer, Integer> pair = reader.getPageNumbers(page.getStartPos().chapterId);
      
      Paint paint = reader.getStyle().getInfoPaint();
      canvas.save();
      
      canvas.clipRect(0, 0, reader.viewWidth, rcIndicator.top);
      reader.drawBackground(canvas, 0);
      // draw chapter name
      if (rcd.shortTitle == null)
      {
        // The title is looked up and ellipsized to the content width once, then cached as
        // shortTitle on the chapter.
        rcd.title = reader.getChapterTitle(page.getStartPos().chapterId);
        if (rcd.title != null)
          rcd.shortTitle = TextUtils.ellipsize(rcd.title, new TextPaint(paint), reader.contentRect.width(), TextUtils.TruncateAt.END).toString();
      }
      // The title is drawn only when pair.first plus the page index is above 1; with pair.first 1
      // on index 0 the sum is 1, so nothing is drawn.
      if (rcd.shortTitle != null && pair != null && pair.first + page.pageIndex > 1)
      {
        baseline = reader.dpToPx(25);
        canvas.drawText(rcd.shortTitle, reader.dpToPx(25), baseline, paint);
      }

      // draw page number
      canvas.clipRect(0, rcIndicator.bottom, reader.viewWidth, reader.viewHeight, Region.Op.REPLACE);
      reader.drawBackground(canvas, 0);
      if (rcd != null && rcd.splitFinished && pair != null)
      {
        // For pair (10, 120) on index 4 the footer shows "14/120", right-aligned to
        // contentRect.right by its measured width rounded to the nearest pixel.
        int curPageNo = pair.first + page.pageIndex;
        int totalNum = pair.second;
        float len = paint.measureText(curPageNo + "/" + totalNum);
        int width = (int) (len + 0.5f);
        canvas.drawText(
            curPageNo + "/" + totalNum,
            reader.contentRect.right - width, reader.viewHeight - reader.dpToPx(11), paint);
      }

      // draw line
      if (user.adEnabled)
      {
        // With a snapshot bitmap, a rectangle and the bitmap are drawn at the left of the footer,
        // with adUrl beside them; without one, only adUrl is drawn there.
        if (user.snapshot != null)
        {
          int topRect = rcIndicator.left + 1;
          int bottomRect =(int) (rcIndicator.left + (user.snapshot.getWidth() - 5) * user.fontScale);
          int top = contentHeight - reader.dpToPx(11) - user.snapshot.getHeight() + 1;
          int bottom = contentHeight - reader.dpToPx(11) - 1;
          canvas.drawRect(topRect, top, bottomRect, bottom, paint);
          int left = rcIndicator.left;
          top = contentHeight - reader.dpToPx(11) - user.snapshot.getHeight();
          canvas.drawBitmap(user.snapshot, left, top, paint);
          left = rcIndicator.left + user.snapshot.getWidth()
              + reader.dpToPx(5);
          top = contentHeight - reader.dpToPx(11);
          canvas.drawText(user.adUrl, left, top, paint);
        }
        else
        {
          int adUrlPotX = rcIndicator.left;
          int left = contentHeight - reader.dpToPx(11);
          canvas.drawText(user.adUrl, adUrlPotX, left, paint);
        }
      }
      
      reader.drawPageExtras(canvas, page.getLayout());
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    finally
    {
      canvas.restore();
    }
  }

  /**
   * Each handle is drawn only if its cursor lies within the current page's range: the start handle
   * at the bottom-left of its character and the end handle at the bottom-right.
   */
  private void drawSelectionHandles(Canvas canvas)
  {
    if (!reader.isInSelectionMode())
      return;
    Position start = currentPage.getStartPos();
    Position end = currentPage.getEndPos();
    Cursor cursor = reader.startCursor;
    if (cursor.isBetween(start, end))
    {
      getSelectionRect(cursor.selection, tmpRect);
      cursor.draw(canvas, tmpRect.left, tmpRect.bottom, reader.callback.firstPageBitmap, true);
    }

    cursor = reader.endCursor;
    if (cursor.isBetween(start, end))
    {
      getSelectionRect(cursor.selection, tmpRect);
      cursor.draw(canvas, tmpRect.right, tmpRect.bottom, reader.callback.secondPageBitmap, false);
    }
  }

  /**
   * Delegates to the controller, which knows the page layout.
   */
  private HitResult hitTest(Page item, int x, int y, boolean checkImage)
  {
    return reader.hitTest(item, x, y, checkImage);
  }

}
