/*
 * Shows one slide at a time from the document held by PptReader, with pinch zoom, panning inside
 * the zoomed slide, and horizontal flings to change slide. Touches go to a ScaleGestureDetector
 * and to onTouchEvent. Zoom changes rebuild the controller's page layout through updateLayout, and
 * pans go through scrollBounded, which clamps offsets before smoothScrollBy moves the view through
 * the Scroller. When the Scroller is idle, computeScroll prepares and reports the current slide.
 * setViewSize must run before the layout methods, because the margins and the maximum zoom derive
 * from the view size.
 */
package app.ppt;

import app.doc.watermark.Watermark;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;

public class PptPageView extends View implements PageRenderer.PageListener {
  private final String tag = "PPTPageView";
  private int viewWidth = 0;
  private int viewHeight = 0;
  private int pageCount = 0;
  private int curPage;
  private PptReader controller;
  private Scroller scroller;
  private float minScale = 1.0f, maxScale = 3.0f;
  /**
   * 整个视图容器需要放大或缩小的比例
   */
  private float currentScale = 1.0f;
  /**
   * 标识是否正在缩放中
   */
  private boolean isScaling = false;
  private ScaleGestureDetector.OnScaleGestureListener scaleListener;
  private ScaleGestureDetector scaleDetector;
  private VelocityTracker velocityTracker;
  private Float lastFocusX;
  private Float lastFocusY;

  /**
   * 页面矩形
   */
  private RectF pageRect;
  private int marginX = 0;
  private int marginY = 10;
  static final int SMOOTH_SCROLL_WINDOW = 250;
  private long lastSmoothScrollTime;

  private final int MODE_NONE = 0;
  private final int MODE_SINGLE = 1;
  private final int ANIMATION_DURATION = 300;
  private static final int NO_POINTER = -1;

  private boolean isDragging = false;
  private int activePointerId = NO_POINTER;
  private int touchSlop;
  private int minFlingVelocity;
  private int maxFlingVelocity;
  private int lastX, lastY;
  private int downX, downY;
  private Watermark watermark = null;
  /**
   * Posted 100 ms after a touch down to stop a running scroll animation. Starting a drag, a cancel
   * or a second pointer removes it first, so the animation is left running.
   */
  private Runnable abortScrollRunnable = new Runnable() {
    @Override
    public void run() {
      if (scroller == null) {
        return;
      }

      if (!scroller.isFinished()) {
        scroller.abortAnimation();
      }
    }
  };

  /**
   * 是否多手指触摸拖拽
   */
  private boolean multiTouch = false;

  private boolean singleTapPossible = false;

  public PptPageView(PptReader reader) {
    super(reader.getActivity());
    controller = reader;
    scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        // The factor is accumulated and clamped to minScale..maxScale, and deltaScale is the
        // change that actually applied. For example, at 2.5 with factor 1.5 and maxScale 3,
        // currentScale becomes 3 and deltaScale is 1.2.
        float scale = detector.getScaleFactor();
        float prevScale = currentScale;
        currentScale *= scale;
        currentScale = Math.max(minScale, Math.min(currentScale, maxScale));
        float deltaScale = currentScale / prevScale;
        float dx = getScrollX(), dy = getScrollY();

        float focusX = detector.getFocusX(), focusY = detector.getFocusY();
        if (lastFocusX != null && lastFocusY != null) {
          // Keeps the content point under the previous focus still. That point lies at lastFocus
          // plus scroll, and zooming by deltaScale moves it by (deltaScale − 1) times that
          // distance. For example, focus 100, scroll 0 and delta 1.2 give a shift of 20. The first
          // onScale of a gesture has no previous focus, so it only records one.
          float offsetX = (lastFocusX + dx) * (deltaScale - 1);
          float offsetY = (lastFocusY + dy) * (deltaScale - 1);
          controller.renderPages();
          controller.getPageInfo().updateLayout(getViewWidth() * currentScale, getViewHeight() * currentScale, marginX * currentScale, marginY * currentScale, curPage);
          scrollBounded(offsetX, offsetY);
          invalidate();
        }

        lastFocusX = focusX;
        lastFocusY = focusY;
        return true;
      }

      @Override
      public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Clearing the last focus makes the first onScale skip scrolling. Any running scroll
        // animation is stopped so it cannot move the view while the zoom adjusts scroll.
        lastFocusX = null;
        lastFocusY = null;
        isScaling = true;
        scroller.abortAnimation();
        scroller.forceFinished(true);
        controller.notifyScaleBegin(0.0f);
        return true;
      }

      @Override
      public void onScaleEnd(ScaleGestureDetector detector) {
        // The layout is rebuilt only when the gesture ends away from scale 1.
        if (currentScale != 1) {
          controller.renderPages();
          controller.getPageInfo().updateLayout(getViewWidth() * currentScale, getViewHeight() * currentScale, marginX * currentScale, marginY * currentScale, curPage);
          invalidate();
        }
        String msg = "Film onScaleEnd accumScale" + currentScale;
        isScaling = false;
      }
    };

    scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
    initScrolling();
  }

  @Override
  public void computeScroll() {
    if (!controller.viewReady) {
      return;
    }

    if (scroller.computeScrollOffset()) {
      // Vertical scroll is kept within 0 to viewHeight × currentScale − viewHeight; for example,
      // height 1000 at scale 2 allows 0..1000. Past that range the animation is stopped and Y is
      // clamped. X is not clamped here.
      if (scroller.getCurrY() < 0 || scroller.getCurrY() + getViewHeight() > (int) (getViewHeight() * currentScale)) {
        // 滚动超出当前页边界时停止动画并修正位置
        scroller.abortAnimation();
        scrollTo(scroller.getCurrX(), Math.max(Math.min(scroller.getCurrY(), (int) (getViewHeight() * currentScale) - getViewHeight()), 0));
      } else {
        scrollTo(scroller.getCurrX(), scroller.getCurrY());
      }

      invalidate();
    } else {
      // Only when the Scroller is idle and no pinch is active is the current page prepared and
      // reported, and this repeats on each such computeScroll call.
      if (!isScaling && curPage >= 0 && curPage <= pageCount - 1) {
        controller.getPageInfo().preparePage(curPage, true);
        controller.reportPageChange(curPage == -1 ? pageCount - 1 : curPage, pageCount, isLastPage());
      } else {
        String msg = "mCurPage:" + curPage;
      }
    }
  }

  public int getCurPage() {
    return curPage;
  }

  public int getViewHeight() {
    return viewHeight;
  }

  public int getViewWidth() {
    return this.viewWidth;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (!controller.viewReady) {
      return;
    }
    float x = getScrollX();
    float y = getScrollY();
    String msg = "x = " + x + ", y = " + y;
    // The net canvas translation works out to the page info's (offsetX, offsetY). The canvas
    // already includes the scroll, so the page is drawn at its layout offset inside the scrolled
    // content and then scaled.
    x = x - controller.getPageInfo().getOffsetX();
    y = y - controller.getPageInfo().getOffsetY();
    canvas.save();
    canvas.translate(getScrollX() - x, getScrollY() - y);
    canvas.scale(currentScale, currentScale);
    this.pageRect.left = 0.0F;
    this.pageRect.top = 0.0F;
    // pageRect is in unscaled content units. The canvas scale maps it, and the watermark, to the
    // zoomed size.
    this.pageRect.right = controller.getPageInfo().getContentWidth();
    this.pageRect.bottom = controller.getPageInfo().getContentHeight();
    controller.getPageInfo().drawPage(canvas, curPage, pageRect);
    if (watermark != null && this.watermark.enabled) {
      this.watermark.draw(canvas, pageRect, currentScale);
    }

    canvas.restore();

    super.onDraw(canvas);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (!controller.viewReady) {
      return false;
    }
    if (scaleDetector == null) {
      return false;
    }
    // The scale detector sees every event first. The switch still runs, but the multiTouch flag
    // set by a second pointer stops ACTION_MOVE from panning during a pinch.
    scaleDetector.onTouchEvent(ev);
    super.onTouchEvent(ev);
    final int action = ev.getAction();
    ensureVelocityTracker();
    velocityTracker.addMovement(ev);
    switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN: {
        // A tap is possible only if no scroll animation was running at the down. It is ruled out
        // once the finger moves 10 px from the down point on either axis.
        singleTapPossible = scroller.isFinished();
        postDelayed(abortScrollRunnable, 100);
        downX = (int) ev.getX();
        downY = (int) ev.getY();
        activePointerId = ev.getPointerId(0);
        multiTouch = false;
        String msg = "Film ACTION_DOWN x:" + ev.getX() + ", y:" + ev.getY() + ", singleTapPossiable" + singleTapPossible;
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        final int pointerIndex = ev.findPointerIndex(activePointerId);
        if (pointerIndex == NO_POINTER || multiTouch) {
          break;
        }
        if (Math.abs(ev.getX() - downX) >= 10.0f || Math.abs(ev.getY() - downY) >= 10.0f) {
          singleTapPossible = false;
        }
        String msg = "Film ACTION_MOVE x:" + ev.getX() + ", y:" + ev.getY() + ", singleTapPossiable" + singleTapPossible;
        final int y = (int) ev.getY(pointerIndex);
        final int x = (int) ev.getX(pointerIndex);
        final int y1 = downY - y;
        final int x1 = downX - x;
        // A drag starts once the finger is more than touchSlop from the down point on either axis.
        // From then on the parent is asked not to intercept.
        if (!isDragging && (Math.abs(y1) > touchSlop || Math.abs(x1) > touchSlop)) {
          final ViewParent parent = getParent();
          if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
          }
          removeCallbacks(abortScrollRunnable);
          isDragging = true;
        }
        // Each move scrolls by the delta from the previous move position. Movement before the drag
        // threshold is crossed only updates lastX and lastY and is not scrolled.
        final int dy = lastY - y;
        final int dx = lastX - x;
        lastY = y;
        lastX = x;
        if (isDragging) {
          scrollBounded((float) dx, (float) dy);
        }
        break;
      }
      case MotionEvent.ACTION_UP: {
        if (isDragging) {
          final VelocityTracker tracker = velocityTracker;
          // Velocity is in px/s, capped at maxFlingVelocity. A slide change needs more than
          // max(system minimum, 300) and a nearly horizontal gesture. The sign is flipped so that
          // a leftward swipe (negative x velocity) advances the slide in handleFling.
          tracker.computeCurrentVelocity(1000, maxFlingVelocity);
          int velocity = 0;
          if (Build.VERSION.SDK_INT > 7) {
            velocity = (int) tracker.getXVelocity(activePointerId);
          } else {
            velocity = (int) tracker.getXVelocity();
          }
          if (Math.abs(velocity) > Math.max(minFlingVelocity, 300) && isNearlyHorizontal()) {
            handleFling(-velocity);
          }
          activePointerId = NO_POINTER;
          isDragging = false;
        } else if (!multiTouch && singleTapPossible) {
          controller.notifySingleTap(downX, downY);
        }
        // The tracker is released at the end of each gesture and obtained again by
        // ensureVelocityTracker on the next event.
        if (velocityTracker != null) {
          velocityTracker.clear();
          velocityTracker.recycle();
          velocityTracker = null;
        }
        String msg = "ACTION_UP x:" + ev.getX() + ", y:" + ev.getY() + ", singleTapPossiable" + singleTapPossible;
        break;
      }
      case MotionEvent.ACTION_CANCEL:
        removeCallbacks(abortScrollRunnable);
        isDragging = false;
        break;
      case MotionEvent.ACTION_POINTER_DOWN: {
        removeCallbacks(abortScrollRunnable);
        multiTouch = true;
        break;
      }
      default:
        break;
    }
    return true;
  }

  public void setCurPage(int curPage) {
    this.curPage = curPage;
  }

  public void setWatermark(Watermark watermark) {
    this.watermark = watermark;
  }

  private void initScrolling() {
    scroller = new Scroller(getContext());
    pageRect = new RectF();
    final ViewConfiguration configuration = ViewConfiguration.get(getContext());
    // A fixed 100 px is used here, not the system's scaled slop.
    touchSlop = 100;
    minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
  }

  private void ensureVelocityTracker() {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }

  }

  private boolean isLastPage() {
    return curPage == pageCount;
  }

  public final void smoothScrollBy(int dx, int dy) {
    String msg = "Film smoothScrollBy dx:" + dx + "dy:" + dy;
    // Calls more than 250 ms after the previous one animate through the Scroller. Calls within
    // that window abort any animation and jump at once, so a steady drag follows the finger
    // directly.
    if (AnimationUtils.currentAnimationTimeMillis() - lastSmoothScrollTime > SMOOTH_SCROLL_WINDOW) {
      scroller.startScroll(getScrollX(), getScrollY(), dx, dy);
      invalidate();
    } else {
      if (!scroller.isFinished()) {
        scroller.abortAnimation();
      }

      scrollBy(dx, dy);
    }

    lastSmoothScrollTime = AnimationUtils.currentAnimationTimeMillis();
    invalidate();
  }

  public void recycle() {
    if (velocityTracker != null) {
      velocityTracker.recycle();
      velocityTracker = null;
    }

    // Any animation is stopped before the references to the scroller, detector, controller and
    // page rect are dropped.
    if (scroller != null) {
      scroller.abortAnimation();
      scroller.forceFinished(true);
    }

    scaleDetector = null;
    scaleListener = null;
    scroller = null;
    controller = null;
    pageRect = null;
  }

  public void reloadDocument() {
    // Resets the zoom to 1 and rebuilds the base layout from the slide count and the recomputed
    // margins. The scroll reset and redraw are skipped if the controller reports finished.
    pageCount = controller.getDocument().getSlideCount();
    updateMargins();
    currentScale = 1.0F;
    isScaling = false;
    controller.getPageInfo().resetLayout(getViewWidth(), getViewHeight(), marginX, marginY);
    if (controller.isFinished()) {
      return;
    }
    scrollTo(0, 0);
    invalidate();
  }

  public void refreshPageLayout() {
    controller.renderPages();
    int width = getViewWidth(), height = getViewHeight();
    updateMargins();
    controller.getPageInfo().updateLayout(getViewWidth() * currentScale, getViewHeight() * currentScale, marginX * currentScale, marginY * currentScale, curPage);
    // Maps the view centre into the scaled content and scrolls so it stays centred, clamped at 0.
    // For example, scroll 0, width 1000 and scale 2 put the centre 500 at 1000, giving a scroll of
    // 500. The layout uses the old scale, which is reset to 1 afterwards; resize has already set
    // it to 1.
    int centerX = getScrollX() + getViewWidth() / 2;
    int centerY = getScrollY() + getViewHeight() / 2;
    centerX = Math.max(0, (int) (centerX * currentScale) - getViewWidth() / 2);
    centerY = Math.max(0, (int) (centerY * currentScale) - getViewHeight() / 2);
    scrollTo(centerX, centerY);
    currentScale = 1.0f;
    postInvalidate();
  }

  public void setViewSize(int width, int height) {
    int maxWidth = 4096;
    int maxHeight = 4096;
    // The maximum zoom is how many times the view fits into 4096 px on the tighter axis, rounded,
    // then kept within 1.5 to 3. For example, 1080×2340 gives round(3.79)=4 and round(1.75)=2, so
    // maxScale is 2.
    float maxScaleX = Math.min((float) Math.round((float) maxWidth / width), (float) Math.round((float) maxHeight / height));
    this.maxScale = Math.max(Math.min(3.0f, maxScaleX), 1.5f);
    viewWidth = width;
    viewHeight = height;
  }

  public void resize(int width, int height) {
    setViewSize(width, height);
    currentScale = 1.0f;
    refreshPageLayout();
    invalidate();
  }

  public boolean scrollBounded(float dx, float dy) {
    int scrollX = getScrollX();
    int scrollY = getScrollY();
    int offsetY = 0;
    // Each axis may scroll from 0 to the view size × (currentScale − 1), floored at 0, so no
    // panning is possible at scale 1. dx and dy are trimmed to stay inside that range. The method
    // returns false in every case.
    int max = (int) (viewHeight * currentScale);
    int maxScrollX = (int) (viewWidth * currentScale) - viewWidth;
    int maxScrollY = max - viewHeight;
    maxScrollX = Math.max(maxScrollX, offsetY);
    maxScrollY = Math.max(maxScrollY, offsetY);
    if (scrollX + dx < 0) {
      dx = 0 - scrollX;
    }
    if (scrollX + dx > maxScrollX) {
      dx = maxScrollX - scrollX;
    }
    if (scrollY + dy < 0) {
      dy = 0 - scrollY;
    }
    if (scrollY + dy > maxScrollY) {
      dy = maxScrollY - scrollY;
    }
    smoothScrollBy((int) dx, (int) dy);
    return false;
  }

  public void updateMargins() {
    int pageWidth = controller.getDocument().getSlideWidth();
    int pageHeight = controller.getDocument().getSlideHeight();
    int viewWidth = getViewWidth(), viewHeight = getViewHeight();
    // Letterboxes the slide. A 4:3 page (ratio 1.333) in a 1000×500 view (ratio 2) is relatively
    // narrower, so marginX = (1000 − 666.7) / 2 = 166 and marginY is 0.
    float pageRatio = (float) pageWidth / pageHeight;
    float viewRatio = (float) viewWidth / viewHeight;

    if (pageRatio < viewRatio) {
      marginX = (int) ((viewWidth - viewHeight * pageRatio) / 2);
      marginY = 0;
    } else if (pageRatio > viewRatio) {
      marginX = 0;
      marginY = (int) ((viewHeight - viewWidth / pageRatio) / 2);
    } else {
      marginX = 0;
      marginY = 0;
    }
  }

  public void goToPage(int page) {
    // Out-of-range pages are ignored. Otherwise the zoom returns to 1 with the base layout and
    // scroll resets before the page is prepared; preparePage gets true only when moving forward.
    if (page > pageCount - 1 || page < 0) {
      return;
    }
    if (currentScale != 1) {
      controller.getPageInfo().updateLayout(getViewWidth(), getViewHeight(), marginX, marginY, curPage);
    }
    currentScale = 1.0f;
    scrollTo(0, 0);

    if (curPage < page) {
      curPage = page;
      controller.getPageInfo().preparePage(curPage, true);
    } else {
      curPage = page;
      controller.getPageInfo().preparePage(curPage, false);
    }

    controller.reportPageChange(curPage == -1 ? pageCount - 1 : curPage, pageCount, isLastPage());
  }

  public boolean handleFling(int velocity) {
    String msg = "onFling vY:" + velocity;
    int absVelocity = Math.abs(velocity);
    // Flings under 550 px/s, or during a pinch, do nothing. Positive velocity goes forward and
    // negative goes back, limited to the first and last slide. Scroll-begin is still notified when
    // the fling is already at an end.
    if (!isScaling && absVelocity >= 550) {
      if (velocity > 0 && curPage < pageCount - 1) {
        goToPage(curPage + 1);
      } else if (velocity < 0 && curPage > 0) {
        goToPage(curPage - 1);
      }
      controller.notifyScrollBegin(0.0f);
      invalidate();
    }

    return false;
  }

  @Override
  public boolean isPageVisible(int page) {
    // The current page and its immediate neighbours count as visible.
    return Math.abs(curPage - page) <= 1;
  }

  @Override
  public void onPageRendered(RenderTask task) {
    task.setState(RenderTask.RenderState.RENDERED);
    postInvalidate();
  }

  public boolean isNearlyHorizontal() {
    // Compares the vertical part of the drag from down to last move against the whole drag. It
    // passes when |dy| / length < sin 60°, i.e. within 60° of horizontal. A drag with zero
    // vertical movement returns false because cx must be nonzero.
    float cx = Math.abs(downY - lastY);
    int xi = downX - lastX;
    int yi = downY - lastY;
    float length = (float) Math.sqrt(xi * xi + yi * yi);
    return cx != 0 && length != 0 && cx / length < Math.sin(Math.PI / 3);
  }

  @Override
  public void runGc() {
    System.gc();
  }

  @Override
  public void onRenderRequested(RenderTask task) {
    // A completed task is marked rendered, and any other is reset to NONE. Either way,
    // postInvalidate queues a redraw.
    if (task.isComplete()) {
      task.setState(RenderTask.RenderState.RENDERED);
    } else {
      task.setState(RenderTask.RenderState.NONE);
    }

    postInvalidate();
  }
}
