/*
 * A vertical container that stacks its children, centres each one horizontally, and shares every
 * scroll between its own scrollY and the child that implements ScrollContent. onTouchEvent passes
 * every raw event to that content, then follows the finger once it passes the touch slop and sends
 * each move through scrollContent. On release it either starts a fling on a SheetView content,
 * ends the content touch, or reports a tap. computeScroll turns each Scroller frame into a delta
 * for scrollContent, and settleScroll snaps the drag offset once the finger is up and the scroller
 * is idle. currentScroll, dragStartScroll and dragDistance hold the drag offset, which stays
 * between -initialScrollHeight and 0.
 */
package app.scroll;

import app.ui.content.ScrollContent;
import app.log.Log2;
import app.sheet.localview.SheetView;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

public class ScrollMainLayout extends ViewGroup {

    public static final byte HORIZONTAL_ORIENTATION		= 0;
    public static final byte VERTICAL_ORIENTATION		= 1;
    private static final int INVALID_POINTER = -1;

    /**
     * Only VERTICAL_ORIENTATION is laid out by onLayout; onMeasure also supports stacking children
     * side by side.
     */
    int orientation = VERTICAL_ORIENTATION;
    /**
     * -1 means no cap; any other value limits the stacked dimension in onMeasure when this view's
     * own size is WRAP_CONTENT in that direction.
     */
    private int maxContentSize = -1;
    /**
     * When set, onLayout centres the whole stack vertically if it is shorter than the space inside
     * the padding.
     */
    private boolean centerContent = false;
    private boolean firstChildIsContent = false;
    private int activePointerId = INVALID_POINTER;
    private boolean multiTouch = false;
    /**
     * Recorded on ACTION_DOWN before any running fling is stopped, so a touch that only halts a
     * fling is not reported as a tap.
     */
    private boolean wasScrollerIdle = false;
    private boolean isDragging = false;

    // 所有子View及内边距的总高度
    int totalLength = 0;
    // 当前页面垂直方向最大滚动范围
    int initialScrollHeight = 0;
    // 页面被滚动的距离
    float currentScroll = 0;
    // 滚动拖动的距离
    float dragDistance = 0;
    // 滚动拖动的起始位置
    float dragStartScroll = 0;
    // 上次布局宽度
    private int lastWidth = 0;
    // 上次布局高度
    private int lastHeight = 0;


    private Scroller scroller;

    ScrollContent content = null;
    int firstChildHeight = 0;
    /**
     * Cleared by the first getLayoutHeight call, wherever that call comes from, so only the very
     * first query returns 0.
     */
    boolean isFirstLayout = true;

    /**
     * Makes onTouchStart and onTouchEnd alternate: each is sent to the content at most once until
     * the other has been sent.
     */
    private boolean contentTouchStarted = false;
    /**
     * The y just below the bottom margin of the ScrollContent child, set during vertical layout.
     */
    int contentTop = 0;
    /**
     * Set by beginDrag; applyDragOffset and settleScroll do nothing unless it is true, and
     * settleScroll clears it after snapping.
     */
    boolean isTrackingDrag = false;

    /**
     * The Scroller position at the previous frame, so computeScroll can turn absolute positions
     * into per-frame deltas.
     */
    float lastFlingY = 0;
    float lastFlingX = 0;
    private VelocityTracker velocityTracker;
    private int downX;
    private int downY;
    private int touchSlop;
    private int lastMoveX;
    private int lastMoveY;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    public ScrollMainLayout(Context context) {
        super(context);
        initScroller();
    }

    /**
     * Reads the scaled touch slop and fling velocity limits that onTouchEvent compares against;
     * any failure is only printed, and the int fields stay 0.
     */
    private void initScroller() {
        try{
            scroller = new Scroller(getContext());
            final ViewConfiguration viewConfiguration =
                    ViewConfiguration.get(getContext());
            touchSlop = viewConfiguration.getScaledTouchSlop();
            minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
            maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        }catch (Throwable err){
            err.printStackTrace();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * A fling is handed on only when the content is a SheetView, and the request is always
     * reported as handled.
     */
    public boolean onFlingRequest(int velocityX, int velocityY) {
        if (content instanceof SheetView) {
            SheetView sheetview = (SheetView)content;
            sheetview.fling(velocityX, velocityY);
        }
        return true;
    }
    /**
     * 是否已到达文档顶部（scrollY == -initialScrollHeight 且 contentCurY == 0）
     */
    public boolean isAtDocumentTop() {
        boolean flag = false;
        if (this.getScrollY() == -initialScrollHeight && getContentCurY() == 0) {
            flag = true;
            Log2.debug("scrollMainLayout", "isDocumentTop");
        }
        return flag;
    }

    /**
     * The flag is reset on every call, but firstChildHeight changes only when the first child is
     * not the content, so it keeps its earlier value otherwise.
     */
    void updateFirstChild() {
        int count = this.getChildCount();
        firstChildIsContent = false;
        if (count > 0) {
            View firstChild = this.getChildAt(0);
            if (firstChild instanceof ScrollContent)
                firstChildIsContent = true;
            else
                firstChildHeight = firstChild.getHeight();
        }
    }

    /**
     * scroller 滚动时同步滚动内容
     */
    @Override
    public void computeScroll() {
        // The framework calls this while drawing; settleScroll at the end runs on every frame,
        // running or not, so the snap happens as soon as the scroller finishes.
        boolean isScrollerRunning = scroller.computeScrollOffset();
        int mTotalScrollHeight = getLayoutHeight();
        int scrollMaxHeight = (int)getContentMaxY() + mTotalScrollHeight;
        if (isScrollerRunning) {
            int scrollY = scroller.getCurrY();
            int scrollX = scroller.getCurrX();
            Log2.debug("scrollMainLayout","computeScroll ,scrollY:"+scrollY+",scrollX:"+scrollX);

            float contentScrollY = getContentCurY();
            float scrollY1 = getScrollY() +contentScrollY;
            // Scroller positions are absolute, so the distance moved since the last frame is
            // taken; for example a current y of 530 after 500 gives dy = 30.
            float dy = scrollY - lastFlingY;
            float dx = scrollX - lastFlingX;
            Log2.debug("scrollMainLayout","computeScroll,scrolling:" + isScrollerRunning+",dy:"+dy+",dx:"+dx+",curY=" + scroller.getCurrY() + ",mLastScrollY=" + lastFlingY+ ",lastScrollY=" + scrollY1+ ",scrollMaxHeight=" + scrollMaxHeight+",contentScrollY:"+contentScrollY);
            lastFlingY = scrollY;
            lastFlingX = scrollX;
            // scrollContent restarts the Scroller from the current scroll position and resets
            // lastFlingX and lastFlingY to its start.
            scrollContent(dx,dy);
            notifyScrollState(0);// 已滚动
        } else {
            notifyScrollState(1);// 已停止
        }
        settleScroll();
    }
    void dispatchTap(float x,float y){
        if(content != null){
            content.onTap(x,y);
        }
    }
    /**
     * Called on every drag move, but the flag means the content sees the touch start only once per
     * gesture.
     */
    public void startContentTouch(float x,float y){
        if(content != null && !contentTouchStarted){
            content.onTouchStart(x,y);
            contentTouchStarted = true;
        }
    }

    public void endContentTouch(float x,float y){
        if(content != null && contentTouchStarted){
            content.onTouchEnd(x,y);
            contentTouchStarted = false;
        }
    }
    public float getContentCurY() {
        if(content != null){
            return content.getContentCurY();
        }
        return 0;
    }
    float getContentMaxY(){
        if(content != null){
            return content.getContentMaxY();
        }
        return 0;
    }
    float getContentMiniY(){
        if(content != null){
            return content.getContentMiniY();
        }
        return 0;
    }
    /**
     * Returns the drag offset as a positive height, for example currentScroll -300 gives 300,
     * except that the first call anywhere returns 0.
     */
    int getLayoutHeight(){
        int mTotalScrollHeight = 0;
        if (isFirstLayout) {
            isFirstLayout = false;
        }else {
            mTotalScrollHeight =(int)-currentScroll;
        }
        return mTotalScrollHeight;
    }
    /**
     * Places children top to bottom in vertical orientation only; in horizontal orientation
     * children are not positioned and totalLength becomes 0.
     */
    @Override
    protected void onLayout(boolean arg0, int l, int t, int r, int b) {
        int nextY = 0;

        final int count = getChildCount();
        if (count == 0) {
            totalLength = 0;
            return;
        }

        // paddingTop is reused as a running y cursor that moves down past each visible child and
        // its margins.
        if (orientation == VERTICAL_ORIENTATION) {
            int paddingTop = getPaddingTop();
            getPaddingLeft();
            if(centerContent){
                int allHeight = 0;
                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);
                    if (child != null && child.getVisibility() != View.GONE) {
                        final android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
                        final int childHeight = child.getMeasuredHeight();
                        int topMargin = 0,bottomMargin=0;

                        if(lp instanceof MarginLayoutParams){
                            topMargin = ((MarginLayoutParams) lp).topMargin;
                            bottomMargin = ((MarginLayoutParams) lp).bottomMargin;
                        }
                        allHeight +=topMargin+childHeight+bottomMargin;
                    }
                }
                // The centred top ignores the original padding: for a height of 1000 with no
                // padding and 600 of children, the stack starts at y = 200.
                if(getHeight() - getPaddingTop() - getPaddingBottom()> allHeight){
                    paddingTop = (getHeight() - getPaddingTop() - getPaddingBottom() - allHeight)/2;
                }
            }
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child != null && child.getVisibility() != View.GONE) {
                    final android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();

                    int rightMargin = 0,leftMargin=0,topMargin=0,bottomMargin = 0;
                    if(lp instanceof MarginLayoutParams){
                        leftMargin = ((MarginLayoutParams) lp).leftMargin;
                        rightMargin = ((MarginLayoutParams) lp).rightMargin;
                        topMargin = ((MarginLayoutParams) lp).topMargin;
                        bottomMargin = ((MarginLayoutParams) lp).bottomMargin;
                    }
                    int childtop = paddingTop+topMargin;
                    int bottom = childtop+child.getMeasuredHeight();
                    // 水平居中
                    int childLeft = (getWidth() - leftMargin - rightMargin -child.getMeasuredWidth())/2+leftMargin;
                    int right = childLeft+child.getMeasuredWidth();
                    child.layout(childLeft, childtop, right,bottom);
                    paddingTop = bottom+bottomMargin;
                    // If more than one child is a ScrollContent, the last one laid out becomes the
                    // content.
                    if(child instanceof ScrollContent){
                        content = (ScrollContent)child;
                        contentTop = paddingTop;
                    }
                }
            }
            // nextY becomes the bottom of the last child's margin plus the bottom padding, and it
            // is stored as totalLength.
            nextY = paddingTop + getPaddingBottom();
        }
        totalLength = nextY;
        updateFirstChild();
        lastHeight = this.getHeight();
        lastWidth = this.getWidth();
    }

    /**
     * Sums child sizes along the stacking direction and takes the largest size across it, then
     * lets resolveSize fit the totals to the parent's specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        int maxWidth = 0;

        final int count = getChildCount();
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final android.view.ViewGroup.LayoutParams params = child.getLayoutParams();

                // A WRAP_CONTENT child gets an UNSPECIFIED spec carrying the parent's size, so it
                // can measure larger than this view; other sizes go through getChildMeasureSpec
                // with padding and margins removed.
                final boolean matchWidth = params.width == LayoutParams.WRAP_CONTENT;
                final boolean matchHeight = params.height == LayoutParams.WRAP_CONTENT;

                int childWidthMeasureSpec;
                int childHeightMeasureSpec;

                int rightMargin = 0,leftMargin=0,topMargin=0,bottomMargin = 0;

                if(child.getLayoutParams() instanceof MarginLayoutParams){
                    bottomMargin = ((MarginLayoutParams) params).bottomMargin;
                    leftMargin = ((MarginLayoutParams) params).leftMargin;
                    topMargin = ((MarginLayoutParams) params).topMargin;
                    rightMargin = ((MarginLayoutParams) params).rightMargin;

                    if (matchWidth) {
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED);
                    } else {
                        childWidthMeasureSpec = getChildMeasureSpec(
                                widthMeasureSpec
                                , getPaddingLeft() + getPaddingRight() + leftMargin + rightMargin
                                , params.width
                        );
                    }
                    if (matchHeight) {
                        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.UNSPECIFIED);
                    } else {
                        childHeightMeasureSpec = getChildMeasureSpec(
                                heightMeasureSpec
                                , getPaddingTop() + getPaddingBottom() + topMargin + bottomMargin
                                , ((MarginLayoutParams) params).height
                        );
                    }
                }else{
                    if (matchWidth) {
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED);
                    } else {
                        childWidthMeasureSpec = getChildMeasureSpec(
                                widthMeasureSpec
                                , getPaddingLeft() + getPaddingRight()
                                , params.width
                        );
                    }
                    if (matchHeight) {
                        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.UNSPECIFIED);
                    } else {
                        childHeightMeasureSpec = getChildMeasureSpec(
                                heightMeasureSpec
                                , getPaddingTop() + getPaddingBottom()
                                , params.height
                        );
                    }
                }
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                // GONE children are skipped above, so they add neither size nor margins.
                if (orientation == VERTICAL_ORIENTATION) {
                    maxHeight += child.getMeasuredHeight() + topMargin + bottomMargin;
                    maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + leftMargin + rightMargin);
                } else {
                    maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + topMargin + bottomMargin);
                    maxWidth += child.getMeasuredWidth() + leftMargin + rightMargin;
                }
            }
        }
        android.view.ViewGroup.LayoutParams params = this.getLayoutParams();
        // Only the stacked dimension is capped, for example a vertical stack of 1500 with
        // maxContentSize 800 and WRAP_CONTENT height measures 800 tall.
        if (maxContentSize != -1 && (params.width == LayoutParams.WRAP_CONTENT || params.height == LayoutParams.WRAP_CONTENT)) {
            if (orientation == VERTICAL_ORIENTATION && params.height == LayoutParams.WRAP_CONTENT) {
                maxHeight = Math.min(maxHeight, maxContentSize);
            } else if (orientation == HORIZONTAL_ORIENTATION && params.width == LayoutParams.WRAP_CONTENT) {
                maxWidth = Math.min(maxWidth, maxContentSize);
            }
        }
        setMeasuredDimension(
                resolveSize(maxWidth, widthMeasureSpec)
                , resolveSize(maxHeight, heightMeasureSpec)
        );
    }

    /**
     * Always returns true, so this view takes the whole gesture once it receives ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event reaches the content before any drag or tap handling here, whether or not a
        // drag follows.
        forwardTouchEvent(ev);
        super.onTouchEvent(ev);
        final int action = ev.getAction();
        Log2.debug("scrollMainLayout", "onTouchEvent:action:" + action);
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);
        final int actionMasked = action & MotionEvent.ACTION_MASK;
        switch (actionMasked) {
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
            case MotionEvent.ACTION_DOWN:
                // isFinished is read before the abort below; otherwise every touch during a fling
                // would look like a tap on an idle view.
                wasScrollerIdle = scroller.isFinished();
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                activePointerId = ev.getPointerId(0);
                multiTouch = false;

                if (!scroller.isFinished()) {// 快速滑动后再点击时停止惯性滚动
                    scroller.abortAnimation();
                    scroller.forceFinished(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    break;
                }
                if (multiTouch) {
                    break;
                }
                /* 移动超过10像素后不再视为点击 */
                if (Math.abs(ev.getX() - downX) >= 10 || Math.abs(ev.getY() - downY) >= 10) {
                    wasScrollerIdle = false;
                }
                // Any movement of 10 px or more from the down point cancels the tap, even below
                // the touch slop.
                final int yMove = (int) ev.getY(activePointerIndex);
                final int xMove = (int) ev.getX(activePointerIndex);
                final int deltaMoveY = downY - yMove;
                final int deltaMoveX = downX - xMove;

                // A drag starts once either axis passes the touch slop; the parent is then stopped
                // from intercepting, and the last position is reset so the first drag step scrolls
                // 0.
                if (!isDragging &&
                        (Math.abs(deltaMoveY) > touchSlop || Math.abs(deltaMoveX) > touchSlop) ) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isDragging = true;
                    lastMoveY = yMove;
                    lastMoveX = xMove;
                    beginDrag();
                }
                // Distances are previous minus current, so moving the finger up gives a positive
                // value and scrolls the content forward.
                final int distanceY = lastMoveY - yMove;
                final int distanceX = lastMoveX - xMove;
                lastMoveY = yMove;
                lastMoveX = xMove;
                if (isDragging) {
                    this.startContentTouch(lastMoveX,lastMoveY);
                    scrollContent(distanceX,distanceY);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (this.isDragging) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is measured in pixels per 800 ms and capped at the system maximum;
                    // getXVelocity and getYVelocity with a pointer id need API 8, hence the SDK
                    // check.
                    velocityTracker.computeCurrentVelocity(800, maxFlingVelocity);
                    final int initialYVelocity = (Build.VERSION.SDK_INT > 7) ? (int) velocityTracker.getYVelocity(activePointerId) : (int) velocityTracker.getYVelocity();
                    final int initialXVelocity = (Build.VERSION.SDK_INT > 7) ? (int) velocityTracker.getXVelocity(activePointerId) : (int) velocityTracker.getXVelocity();
                    Log2.debug("View", "initialXVelocity:" + initialXVelocity + " initialYVelocity:" + initialYVelocity+" mMinimumVelocity:"+minFlingVelocity);
                    // The faster axis wins and must beat the minimum fling speed; the sign is
                    // flipped to turn finger motion into scroll direction, and a slow release ends
                    // the content touch instead.
                    if (Math.abs(initialYVelocity) >= Math.abs(initialXVelocity) && Math.abs(initialYVelocity) > minFlingVelocity) {
                        onFlingRequest(0, -initialYVelocity);
                    } else if (Math.abs(initialXVelocity) > Math.abs(initialYVelocity) && Math.abs(initialXVelocity) > minFlingVelocity) {
                        onFlingRequest(-initialXVelocity,0);
                    } else {
                        this.endContentTouch(lastMoveX, lastMoveY);
                    }
                    activePointerId = INVALID_POINTER;
                    isDragging = false;
                } else if (!multiTouch && wasScrollerIdle) {
                    dispatchTap(downX, downY);
                }
                // The tracker is recycled after each release, and ensureVelocityTracker obtains a
                // new one on the next event.
                if (velocityTracker != null) {
                    velocityTracker.clear();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                settleScroll();
                break;
            }
        }
        return true;
    }

    /**
     * Pushes all children down by the given height, for example 400 gives scrollY -400, and sets
     * currentScroll to match so the drag offset starts at its lowest bound.
     */
    public void setScrollInitHeight(int initialScrollHeight){
        this.initialScrollHeight = initialScrollHeight;
        scrollTo(0,-this.initialScrollHeight);
        currentScroll = -this.initialScrollHeight;
    }
    /**
     * 在边界内滚动
     * @return  超出边界未滚动的距离
     */
    float scrollWithinBounds(float distanceX,float distanceY){
        // Clamps this view's scrollY between -initialScrollHeight and the current drag height,
        // scrolls by what fits, and returns the overshoot; with bounds -400 and 400, scrollY -350
        // and distance -100 it scrolls -50 and returns -50.
        int currY = this.getScrollY();
        float residualDistance = 0;
        int mTotalScrollHeight =  getLayoutHeight();
        int scrollMaxHeight = (int)Math.max(mTotalScrollHeight ,0);
        int scrollMinHeight = -initialScrollHeight;
        // When the content is the first child, a negative scrollY may not go past 0 and a positive
        // one may not come back below 0.
        if (firstChildIsContent) {
            if (currY < 0){
                scrollMaxHeight = 0;
            }else if(currY > 0){
                scrollMinHeight = 0 ;
            }
        }
        // Only one bound can be crossed for a given distance, so at most one of these branches
        // sets the residual.
        if((currY + distanceY) > scrollMaxHeight){
            residualDistance = (currY + distanceY) - scrollMaxHeight;
            distanceY = scrollMaxHeight - currY;
        }
        if((currY + distanceY) < scrollMinHeight){//竖向
            residualDistance = (currY + distanceY) - (float) scrollMinHeight;
            distanceY = scrollMinHeight - currY;
        }
        this.scrollBy(0, (int)(distanceY));
        return residualDistance;
    }

    /**
     * 修复乱滚动保持在正常位置
     */
    void clampScrollOffset(){
        // Keeps the drag offset within -initialScrollHeight to 0, the same range applyDragOffset
        // uses.
        if(currentScroll >=0){
            currentScroll = 0;
        }
        if(currentScroll <= -initialScrollHeight){
            currentScroll = -initialScrollHeight;
        }
    }

    /**
     * Ignores the event's coordinates and sends the first child's height minus scrollY plus this
     * view's width; for example 120 and scrollY -400 give 520.
     */
    void forwardTouchEvent(MotionEvent ev) {
        final int currY = this.getScrollY();
        this.getHeight();
        int width = this.getWidth();
        float touchY = firstChildHeight - currY;
        float touchX = width;
        if (content != null) {
            content.handleTouch(ev, touchY, touchX);
        }
    }
    /**
     * Anchors a new drag at the current offset; applyDragOffset and settleScroll then work from
     * dragStartScroll plus dragDistance.
     */
    void beginDrag(){
        dragDistance = 0;
        dragStartScroll = currentScroll;
        isTrackingDrag = true;
    }

    /**
     * Runs only after beginDrag, with the finger up and the scroller idle; it then moves to a
     * target offset and stops tracking.
     */
    void settleScroll(){
        if (!isTrackingDrag)
            return;
        boolean scrollerIdle = scroller.isFinished();
        // A drag must travel more than half of initialScrollHeight to switch position; with 400
        // the limit is 200.
        int contentScrollableHeight = initialScrollHeight / 2;// 拖动超过一半高度时切换位置
        float targetScrollTo = 0;
        if (!isDragging && scrollerIdle) {
            final int currentScrollY = getScrollY();
            // Past the limit, a drag of 250 from -400 gives -150; because targetScrollTo is the
            // absolute value, the positive case always yields a non-negative target.
            if (Math.abs(dragDistance)>contentScrollableHeight) {
                float leftOffset = 0;
                if (dragDistance > 0) {
                    leftOffset = dragStartScroll + Math.min(dragDistance, initialScrollHeight);
                    targetScrollTo = Math.abs(leftOffset);
                } else if (dragDistance < 0) {
                    leftOffset = dragStartScroll + Math.max(dragDistance, - initialScrollHeight);
                    targetScrollTo = leftOffset;
                }
            }else{
                // Under the limit, the drag is subtracted from its start, for example a start of
                // -400 with a drag of 50 gives -450.
                targetScrollTo = dragStartScroll - Math.max(Math.min(dragDistance, initialScrollHeight), - initialScrollHeight);
            }
            // Between the two ends the target goes through scrollContent; at or past either end
            // only the drag offset is updated.
            if (currentScrollY < 0 && currentScrollY > -initialScrollHeight) {
                scrollContent(0, targetScrollTo);
            } else {
                applyDragOffset(0,targetScrollTo);
            }
            // Tracking is turned off only after the move above, because applyDragOffset does
            // nothing once isTrackingDrag is false.
            isTrackingDrag = false;
            this.clampScrollOffset();
        }
    }

    /**
     * 在本布局与内容之间分配滚动距离
     */
    public boolean scrollContent(float dx,float dy){
        // Locks to the dominant axis by zeroing the other one, except that a vertical step exactly
        // equal to -initialScrollHeight keeps its horizontal part; equal magnitudes keep both.
        getScrollX();
        final int currScrollY = this.getScrollY();
        Log2.debug("scrollMainLayout","scroll distanceY="+dy+",distanceX:"+dx+",currY="+currScrollY+",mTotalLength:"+totalLength);
        if ((Math.abs(dy) > Math.abs(dx)) && dy != - initialScrollHeight) {// 垂直滚动
            dx = 0;
        } else if(Math.abs(dx) > Math.abs(dy)){// 水平滚动
            dy = 0;
        }
        Log2.debug("scrollMainLayout","1distanceY="+dy+",distanceX:"+dx+",currY="+currScrollY+",mTotalLength:"+totalLength);
        float scrollDistance;
        float residualDistance;
        // When canScrollContent is true this layout scrolls first and the content gets its
        // overshoot; otherwise the content goes first and this layout gets what scrollAxis
        // returns.
        if(this.canScrollContent(dx,dy)){
            scrollDistance = scrollWithinBounds(dx,dy);
            residualDistance = dy - consumeContentScroll(1, dx, scrollDistance);
        }else {
            scrollDistance = consumeContentScroll(1, dx, dy);
            residualDistance = dy - scrollWithinBounds(dx, scrollDistance);
        }

        // The Scroller is restarted at the current scroll with the step just taken, and its start
        // becomes the reference for the next computeScroll delta.
        scroller.startScroll(getScrollX(), getScrollY(), (int)dx, (int)scrollDistance);
        lastFlingX = scroller.getStartX();
        lastFlingY = scroller.getStartY();
        applyDragOffset(0,residualDistance);
        return false;
    }
    /**
     * Adds the y step to dragDistance, clamps the start plus the total to -initialScrollHeight to
     * 0, sends it to the content as touch_y along with the x argument as touch_x, and stores it in
     * currentScroll.
     */
    void applyDragOffset(float targetScrollToX,float targetScrollToY){
        if (!isTrackingDrag) {
            return;
        }
        if (targetScrollToY == 0) {
            return;
        }
        dragDistance += targetScrollToY;
        // For example, a start of -400 plus a total of 150 gives -250, which is inside the range
        // and passes through unchanged.
        float leftOffset = dragStartScroll + dragDistance;
        leftOffset = Math.max(leftOffset, -initialScrollHeight);
        leftOffset = Math.min(leftOffset, 0);
        Bundle data = new Bundle();
        data.putFloat("touch_x", targetScrollToX);
        data.putFloat("touch_y", leftOffset);
        if (content != null) {
            content.handleEvent(data);
        }
        currentScroll = leftOffset;
    }
    /**
     * True when scrollY is below the content's minimum, above 0, or the drag height from
     * getLayoutHeight is non-zero; scrollContent then scrolls this layout before the content.
     */
    public boolean canScrollContent(float dx,float dy){
        int currentScrollY = getScrollY();
        getContentCurY();
        // This call also clears isFirstLayout if no earlier caller has.
        int mTotalScrollHeight =  getLayoutHeight();
        int miniScrollY =(int) getContentMiniY();
        getContentMaxY();
        boolean canScrollContent = false;
        if (currentScrollY < miniScrollY
                || mTotalScrollHeight != 0
                || currentScrollY > 0) {
            canScrollContent = true;
        }
        return canScrollContent;
    }

    void notifyScrollState(int state) {
        if (content != null) {
            content.onScrollStateChanged(state);
        }
    }

    /**
     * Without content nothing is consumed and 0 is returned, so scrollContent subtracts nothing
     * from dy.
     */
    float consumeContentScroll(int direction,float dx,float distance) {
        if (content != null) {
            return content.scrollAxis(direction,dx,distance);
        }
        return 0;
    }

    /**
     * Detaches all children, stops any scroll animation, returns the velocity tracker and drops
     * the content, so later touch and scroll calls skip the content.
     */
    public void release() {
        removeAllViews();
        if(scroller != null){
            scroller.abortAnimation();
            scroller.forceFinished(true);
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        content = null;
    }
}
