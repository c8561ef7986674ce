/*
 * A custom Android view that shows a spreadsheet drawn by an ExcelReaderContext, and handles
 * panning, pinch zoom, taps and typed text. Touch events come in through handleTouch, which passes
 * them to a scale detector and a gesture detector. Their callbacks send the tap position, the
 * scroll offset and currentScale on to the context. The scroll position is the view's own
 * scrollX/scrollY, which scroll, computeScroll and clampOverscroll keep at 0 or more. Drawing is
 * delegated to the context; during a pinch the canvas is stretched from the snapshot taken at the
 * start of the gesture. Text committed by the input method becomes a cell modification for the
 * focused cell.
 */
package app.sheet.localview;

import app.sheet.ExcelReaderContext;
import app.sheet.SheetSettings;
import app.sheet.modify.CellModifyRequest;

import app.ui.content.ScrollContent;
import app.watermark.Watermark;
import app.log.Log2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Scroller;

public class SheetView extends View implements ScrollableView, ScrollContent{
	
	 final Handler handler = new Handler();

    private final String tag = "LocalSheetView";
    
    
    /**
     * Drawn over the content in onDraw, only when it is non-null and its visible flag is set.
     */
    private Watermark watermark = null;
   
    
	/**
	 * Supplies the content size, the horizontal scroll limit and the drawing, and receives the
	 * gesture positions. After clearListener it is null, and the null-checked callbacks then do
	 * nothing.
	 */
	private ExcelReaderContext listener = null;
    
	// 视图宽高
    private int viewHeight = 0;
    /**
     * Set only through setViewSize (from onSizeChanged). It is used as the zoom centre, as the
     * watermark bounds and to decide where to scroll when the soft keyboard appears.
     */
    private int viewWidth = 0;
    
    // 内容宽高
    private int contentWidth = 600;
    /**
     * These defaults are replaced in the constructor by the sizes the context reports.
     */
    private int contentHeight = 800;
    
    private float maxScale = (float) 6.0;
    private float minScale = (float) 0.8;
    /**
     * The base scale. The constructor replaces it only with a value strictly between 0.8 and 6.0:
     * a value of 3.0 is taken, while 0.5 leaves it at 2.4.
     */
    private float scaleRatio = (float) 2.4;

	private static final int NO_POINTER = -1;
    static final int ANIMATION_DURATION = 250;
        
    private Scroller scroller;
    private int activePointerId = NO_POINTER;
	
    // 放大缩小Detector
    private ScaleGestureDetector.OnScaleGestureListener scaleListener;
    private ScaleGestureDetector scaleDetector;
    
    // 手势Detector
    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    
    // 当前缩放比例
	private float currentScale = scaleRatio;
    private boolean isScaling;
    /**
     * Snapshot taken in onScaleBegin. While isScaling is set, onDraw renders the content at this
     * scale and scroll, then stretches it to the live scale.
     */
    private float scaleAtStart = currentScale;
    private float scrollXAtStart = 0;
    private float scrollYAtStart = 0;
    
    // 手势开始位置
    private int downX;
    private int downY;
    
    private boolean hasMoved = false;
    // 是否处理触摸事件
    private boolean isTouchHandled = false;
    // 是否处理惯性滚动
    private boolean isFlingPending = false;
    
    private RectF tempRect = new RectF();
    
    // 最小滚动速度
    private int minFlingVelocity;
    // 最大滚动速度
	private int maxFlingVelocity;
	// 长按超时
	private int longPressTimeout;

    // 触摸状态
    private final int TOUCH_IDLE = 0;
    private final int TOUCH_SETTLING = 2;

    // 触摸点移动距离
    private int touchSlop;
    // 移动速度
    private VelocityTracker velocityTracker;

    // 上一次触摸事件时间
    private long lastEventTime;
    // 触摸状态
    private int touchState = TOUCH_IDLE;

    // 长按触发
    private boolean longPressTriggered = false;
    
    /**
     * Sets the current scale to scaleRatio times scale2, and only widens the zoom bounds so that
     * this value fits. Example: scaleRatio 2.4 and scale2 3 give 7.2, so maxScale grows from 6.0
     * to 7.2. The scroll position is not changed.
     */
    @Override
    public void setZoomScale(float scale2) {
		minScale = Math.min(minScale,  scale2 * scaleRatio);
		maxScale = Math.max(maxScale, scale2 * scaleRatio);
		
		currentScale = scaleRatio * scale2;
		scaleAtStart = currentScale;
		scrollXAtStart = 0;
		scrollYAtStart = 0;
}
    
    private Paint whitePaint = null;
    
    /**
     * Created once on first use, then reused to fill the background during a pinch.
     */
    private Paint getWhitePaint()
    {
    	if (whitePaint == null)
    	{
    		whitePaint = new Paint();
    		whitePaint.setColor(0xffffffff);
    		whitePaint.setAntiAlias(true);
    		whitePaint.setStyle(Paint.Style.FILL);
    	}
    	
    	return whitePaint;
    	
    }
    
    /**
     * The range check runs against the field initialisers (0.8 and 6.0). The context must be
     * non-null because the content size is read from it. The scroller is created last, in
     * initScroller.
     */
    public SheetView(Context context, ExcelReaderContext ontouchListener,
    		float scale) {
        super(context);

        if (scale > minScale && scale < maxScale)
    	{
	    	scaleRatio = scale;
	    
			currentScale = scaleRatio;
			scaleAtStart = currentScale;
    	}        

        this.listener = ontouchListener;
        this.contentWidth = listener.getContentWidth();
        this.contentHeight = listener.getContentHeight();
        
        scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
        	
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
            	
            	 Log2.log("LocalSheetView", "onScale ...");
            	
                float scaleFactor = detector.getScaleFactor();
                float startScale = currentScale;
                currentScale *= scaleFactor;

                // Clamps the new scale, then recomputes the factor that was actually applied.
                // Example: 5.5 × 1.2 = 6.6 is clamped to 6.0, so the factor becomes 6.0 / 5.5 ≈
                // 1.09.
                currentScale = Math.max(minScale, Math.min(currentScale, maxScale));
                scaleFactor = currentScale / startScale;

                float scrollX = getScrollX() ;
                float scrollY = getScrollY();
                // dx/dy is the content position under the view centre. Scrolling by dx×(f−1) keeps
                // that point fixed. Example: width 1000, scrollX 200 and f 2 give dx 700, so
                // scrollX becomes 900 and the centre sits at 1400 = 700 × 2.
                float dx = (getViewWidth() / 2 + scrollX);
                float dy = (getViewHeight() / 2 + scrollY);
                
                float nx = getViewWidth() * currentScale;
                float ny = getViewHeight() * currentScale;
                
                // 以视图中心为缩放中心调整滚动位置
                scrollBy((int)(dx * scaleFactor - dx), (int)(dy * scaleFactor - dy));

                // 重绘界面
                invalidate();
                
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
            	isScaling = true;
            	scaleAtStart = currentScale;
            	scrollXAtStart = getScrollX();
            	scrollYAtStart = getScrollY();
            	
            	// 停止滚动
                scroller.abortAnimation();
                scroller.forceFinished(true);

            	// 通知缩放开始
            	listener.handleScaleBegin(detector.getScaleFactor());
            	
                return true;
            }
            
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            	isScaling = false;  
            	
            	// Zooming out gives a negative scroll delta, which can push the scroll below 0.
            	// That is corrected here, but only when the scale actually changed.
            	if (scaleAtStart != currentScale)
            	{
            		clampOverscroll();
            	}
            	
            	listener.handleScaleEnd(detector.getScaleFactor());

            	Log2.log("LocalSheetView", "onScaleEnd ...");
            	invalidate();
            }
        };
        scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
        
        gestureListener= new GestureDetector.SimpleOnGestureListener(){
        	
        	// 双击
        	@Override
        	public boolean onDoubleTap(MotionEvent e) {
        		if (listener != null)
        		{
        			// The y value has the touchOffsetY from the previous handleTouch call
        			// subtracted. setActiveCellPos gets the raw view coordinates.
        			listener.onDoubleClick(e.getX(), e.getY() - touchOffsetY, getScrollX(), getScrollY(), currentScale);
        			listener.setActiveCellPos((int)e.getX(), (int)e.getY());
	        		
        		}
        		
        		invalidate();
                
        		return true;
        	}
        	
        	@Override
        	public boolean onDoubleTapEvent(MotionEvent e) {
        		return false;
        	}
        	
        	@Override
    		public boolean onDown(MotionEvent e) {
    			if (listener != null)
    			{
    				listener.onDown(e.getX(), e.getY() - touchOffsetY, getScrollX(), getScrollY(), currentScale);
    			}

       		 // handleTouch ignores the detector's result, so these return values do not affect how
       		 // events are routed.
       		 return false;
        	}
        	
        	@Override
    		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
    				float velocityY) {
                // No scroller animation starts here; the scroller is started only by fling().
                return false;
    		}
        	
        	@Override
    		public void onLongPress(MotionEvent e) {
        		if (listener != null)
        		{
        			// Unlike the other callbacks, the offset is passed separately instead of being
        			// subtracted from y.
        			listener.onLongPress(e.getX(), e.getY(), touchOffsetY, getScrollX(), getScrollY(), currentScale);
        		}
    		}
        	
        	@Override
    		public boolean onScroll(MotionEvent e1, MotionEvent e2,
    				float distanceX, float distanceY) {
               Log2.log("LocalSheetView", "[scroll]onScroll .... x:" + getScrollX() + " y:" + getScrollY());

    			return false;
    		}
        	
        	
        	@Override
            public void onShowPress(MotionEvent e){
        	}
        	
          	@Override
            public boolean onSingleTapUp(MotionEvent e)
            {
        		return false;
            }
            
          	// The gesture detector delays this callback until a double tap is ruled out, so a
          	// double tap does not also count as a single tap.
          	@Override
            public boolean onSingleTapConfirmed(MotionEvent e)
            {
          		Log2.log("LocalSheetView", "onSingleTapUp ...x:" + e.getX() + ",e.getY():" + e.getY());
        		if (listener != null)
        		{
        			listener.handleSingleTap(e.getX(), e.getY() - touchOffsetY, getScrollX(), getScrollY(), currentScale);
        			listener.setActiveCellPos((int)e.getX(), (int)e.getY());
	        		
        		}
        		
        		invalidate();
                return true;
            }
     };
     
     gestureDetector     = new GestureDetector(getContext(), gestureListener);
     
     initScroller();
}
    
    private void initScroller() {
    	scroller =  new Scroller(getContext());

		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // A fixed 100 pixels is used here instead of the system's scaled touch slop.
        touchSlop = 100;
         minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
         maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
         longPressTimeout = ViewConfiguration.getLongPressTimeout();
	}
    
	@Override
	public void computeScroll() {
		// Applies the fling position on each frame. If either coordinate is negative, the
		// animation stops and both coordinates are clamped to 0 or more.
		if (scroller.computeScrollOffset()) {
			Log2.log("scrollMainLayout", "scrollMainLayout computeScroll, scrolling:" + scroller.getCurrY());
			
			if (scroller.getCurrY() >= 0 && scroller.getCurrX() >= 0)
			{
				scrollTo(scroller.getCurrX(), scroller.getCurrY());
			}
			else
			{
				scroller.abortAnimation();

				scrollTo(Math.max(0, scroller.getCurrX()), Math.max(scroller.getCurrY(),0));
				
			}
			
			// Keeps computeScroll being called on the following frames until the scroller
			// finishes.
			invalidate();
		}
	}
	
	@Override
	public void reset() {
        // Goes back to the base scale and the origin. Bounds widened by setZoomScale stay widened.
        scaleAtStart = currentScale = scaleRatio;

		if(!scroller.isFinished()) {
			scroller.abortAnimation();
			scroller.forceFinished(true);
		 }
		
		scrollTo(0, 0);
	}
	
	@Override
	public float getContentMaxY()
	{
		// Vertical content has no lower bound here; only the top, at 0, is limited.
		return Float.MAX_VALUE;
	
	}
	
	@Override
	public float getContentMiniY(){
		return 0;
	}
	
	@Override
	public float getContentCurY()
	{
		return getScrollY();
	
	}
	
	@Override
	public float getScaleRatio() {
		return scaleRatio;
	}
	
	public int getViewHeight() {
		return viewHeight;
	}
	
	public int getViewWidth() {
		return viewWidth;
	}
	
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
         
    @Override
	protected void onDraw(Canvas canvas) {
    	Log2.log("LocalSheetView", "onDraw ...");
    	try{
	        if (isScaling) {
	        	
	    		float scrollX = getScrollX();
	    		float scrollY = getScrollY();
	    		
	    		float startScrollX = scrollXAtStart;
	    		float startScrollY = scrollYAtStart;
	    		
	    		float scrollXNow = scaleAtStart * scrollX / currentScale;
	    		float scrollYNow = scaleAtStart * scrollY / currentScale;
	    		
	    		canvas.save();
	    		
	    		float dd = currentScale / scaleAtStart;
	    		
	    		// The View's canvas is already shifted by −scroll, so this moves the origin back
	    		// to the view's top-left. Example: start scale 2, scroll 0, pinch to 4 around a
	    		// width of 1000 gives scrollX 500, dd 2 and scrollXNow 250. The centre point 500
	    		// maps to (500 − 250) × 2 = 500 and stays put.
	    		canvas.translate(scrollX, scrollY);
	    		canvas.scale(dd, dd);
	    		
	    		canvas.translate(startScrollX - scrollXNow, startScrollY - scrollYNow);
	    		
	    		// The canvas size is taken in the already scaled coordinates, so this fill and
	    		// clip cover at least the visible area.
	    		RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
	    		canvas.drawRect(rect, getWhitePaint());
	    		
	    		canvas.clipRect(rect);
	    		
	    	    // 缩放过程中按缩放开始时的比例绘制
	    	    listener.draw(canvas, scrollXAtStart, scrollYAtStart, scaleAtStart);

	            canvas.restore();
			}
			else{
	        	float scrollX = getScrollX();
	            float scrollY = getScrollY();
	              
	            canvas.translate(scrollX, scrollY);
	            
	            canvas.drawColor(Color.WHITE);
	           
	        	// Outside a pinch, the content is drawn directly at the live scroll and scale.
	        	listener.draw(canvas, scrollX, scrollY, currentScale);
			}
	        
	        if (watermark != null && watermark.visible)
	        {
	        	RectF rect1 = new RectF(0,0,viewWidth, viewHeight);
	        	// Drawn in view coordinates with the live scale, after the pinch transform has
	        	// been restored.
	        	watermark.draw(canvas,  rect1, currentScale);
	        }
	           
			super.onDraw(canvas);
    	}catch(Exception e)
    	{
    		// An exception thrown while drawing is printed and the frame is left as drawn so far,
    		// instead of the exception escaping onDraw.
    		e.printStackTrace();
    	};
    }
	  
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Log2.log("LocalSheetView", "onSizeChanged, w:" + w + " h:" + h + " oldw:" + oldw + " oldh:" + oldh);
		
		// A zero or negative size is ignored, so the last valid size is kept.
		if (w <= 0 || h <= 0)
			return;
		
		setViewSize(w, h);
              
        invalidate();
          
        super.onSizeChanged(w, h, oldw, oldh);
	
	}

    public void setWatermark(Watermark watermark) {
    	this.watermark = watermark;
    }

    public void setViewSize(int w, int h) {
    	viewWidth = w;
    	viewHeight = h;
    	
	}
    
	public boolean fling(int velocityX, int velocityY) {
         Log2.log("scrollMainLayout", " fling startx:"+ getScrollX() + " starty:"+ getScrollY() +" velocityX:" + velocityX + " velocityY:" + velocityY);
    	// The lower bounds are 0 and the upper bounds are unbounded. The invalidate call is what
    	// starts computeScroll stepping the animation.
    	scroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
    	
    	invalidate();
    	
		return false;
	}
    
    public boolean isSettling () {
    	
    	return this.touchState == TOUCH_SETTLING;
    }

    
	// 返回纵向越过上边界的距离
	@Override
	public float scroll(float vx, float vy) {
		Log2.log("LocalSheetView", "scroll ...");
		
		float my = 0;
		int nowX = getScrollX();
		int nowY = getScrollY();
		int maxX = listener.getMaxScrollX(currentScale);
		int maxY = 0;
		
		if (nowX + vx  < 0)
		{
			vx =  0 - nowX;
		}
		
		if (maxX > 0 && nowX + vx > maxX)
		{
			vx = maxX - nowX;
		}

		if (nowY + vy < 0)
		{
			my = nowY + vy - maxY;
			vy =  0 - nowY;
		}

		Log2.log("LocalSheetView", "scroll ...distanceX:" + vx + " distanceY:" + vy);
		scrollBy((int)vx, (int)vy);
		
		invalidate();
		
		return my;
	}
	
	@Override
	public float scrollAxis(int axis, float dx, float dy)
	{
		// Only axis 1 scrolls; any other axis does nothing and returns 0.
		if (axis == 1)
		{
			return scroll(dx, dy);
		}
		else
		{
			return 0;
		}
	}

	@Override
	public void notifyDraw() {
		Log2.log("LocalSheetView", "notifyDraw ...");
		// postInvalidate lets callers request a redraw from threads other than the UI thread.
		postInvalidate();
	}

	@Override
	public void handleTouch(MotionEvent event, float bottom, float drawInfoFactor)
	{
		// Both detectors see every event. Their callbacks run before touchOffsetY is updated
		// below, so they read the value stored by the previous call.
		if(scaleDetector != null) {
        	scaleDetector.onTouchEvent(event);
        }
        
        if(gestureDetector != null) {
        	gestureDetector.onTouchEvent(event);
        }
        
        // The mask strips the pointer index bits. Only the first finger's ACTION_DOWN stops a
        // running fling.
        int action = event.getAction()  & MotionEvent.ACTION_MASK ;
        
        if (action == MotionEvent.ACTION_DOWN)
    	{
        	// 停止滚动
        	if (!scroller.isFinished())
        	{
	            scroller.abortAnimation();
	            scroller.forceFinished(true);
        	}
    	}
        
        
        touchOffsetY = bottom;
		
	}
	
	@Override
	public void handleEvent(Bundle data) {
		listener.applyUserSettings(data);
	}

	/** An editable workbook takes text: what the input connection commits goes into the selected cell. */
	@Override
	public boolean onCheckIsTextEditor() {
		try {
			// The context signals read-only by throwing; any exception therefore turns off the
			// input method for this view.
			listener.checkReadonly();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
		// The second argument false sets up a plain input connection rather than a full editor;
		// every commit is turned into one cell edit below.
		return new BaseInputConnection(this, false) {
			@Override
			public boolean commitText(CharSequence text, int newCursorPosition) {
				SheetSettings settings = listener != null ? listener.getPainter().getSheetSettings() : null;
				// A focus row or column below 1 rejects the text: nothing is sent and false is
				// returned. Each commit sends the whole committed string as one modification of
				// the focused cell.
				if (settings == null || settings.getFocusRow() < 1 || settings.getFocusCol() < 1) {
					return false;
				}
				// the cell edit as the context takes it (handleModificationEvent: sheet, row, col, text)
				Bundle params = new Bundle();
				params.putInt(CellModifyRequest.SHEET, listener.getCurrentSheet());
				params.putInt(CellModifyRequest.ROW, settings.getFocusRow());
				params.putInt(CellModifyRequest.COL, settings.getFocusCol());
				params.putString(CellModifyRequest.TEXT, text.toString());
				listener.handleModificationEvent(params);
				return true;
			}
		};
	}

	public void onInputMethodChange(Bundle data) {
			// The bundle must carry a non-null "event" string. Show and hide events only toggle
			// isSoftInputShown; a size change while the keyboard is shown scrolls the active cell
			// into view.
			String event = data.getString("event");
			
			Log2.log("LocalSheetView", "onInputMethodChange, data:" + data);
			
			if (event.equalsIgnoreCase("onShowInputMethod"))
			{
				isSoftInputShown = true;
			}
			else if (event.equalsIgnoreCase("onHiddenInputMethod"))
			{
				isSoftInputShown = false;
			}
			else if(event.equalsIgnoreCase("onInputMethodViewSizeChange")){
				if ( isSoftInputShown)
				{
					int scrollX = 0;
					int scrollY = 0;
					int softHeight = data.getInt("i1") + 200;
					
					
					Point lastTouchDownPoint = listener.getActiveCellPos();
					
					// A −1 coordinate takes the branch that hands off to the context's
					// onScrollStateChanged instead of scrolling.
					if (lastTouchDownPoint.x == -1 || lastTouchDownPoint.y == -1)
					{
						listener.onScrollStateChanged();
					}
					else
					{
						int visiableHeight = getViewHeight() - 200;
						Log2.log("LocalSheetView", "onInputMethodChange, lastTouchDownPoint.x:" + lastTouchDownPoint.x 
								+ " y:" + lastTouchDownPoint.y + " getViewHeight():" + getViewHeight() + " width:" + getViewWidth()
								+ " softInputHeight:" + softHeight
								+ " visibleHeight:" + visiableHeight);

						// 让最后触摸点移到可见区域内
						if (lastTouchDownPoint.y > visiableHeight)
						{
							scrollY = lastTouchDownPoint.y - visiableHeight / 2;

							lastTouchDownPoint.y -= scrollY;
						}
						
						if (lastTouchDownPoint.x > getViewWidth() / 2)
						{
							scrollX = lastTouchDownPoint.x - getViewWidth() / 2;	

							lastTouchDownPoint.x -= scrollX;
						}
						
						if (scrollX > 0 || scrollY > 0)
						{
							Log2.log("LocalSheetView", "onInputMethodChange, scroll dx:" + scrollX + " dy:" + scrollY);
							scrollBy(scrollX, scrollY);
						}
					}
				}
			}
	}
	
	/**
	 * Set and cleared only by the show and hide events in onInputMethodChange.
	 */
	boolean isSoftInputShown = false;
	
	public void clearListener() {
		this.listener = null;
		
	}
	
	
	 /** 
     * 微调边界处于合适的位置
     */
    private void clampOverscroll() {
    	int scrollX = getScrollX();
    	int scrollY = getScrollY();

       int adjustX = 0,adjustY = 0;
    
        if (scrollX < 0)
        {
        	adjustX = -scrollX;
        }
        
        if (scrollY < 0)
        {
        	adjustY = -scrollY;
        }
        
        if (adjustX > 0 || adjustY > 0)
        	scrollBy(adjustX, adjustY);
	}
 
 
 /**
  * Marks a long press only if the pointer has not moved and the touch state is still idle when it
  * runs.
  */
 Runnable longPressRunnable = new Runnable()
 {
         public void run()
         {
                 if (hasMoved || touchState != TOUCH_IDLE)
                         return;



                 longPressTriggered = true;
                 onLongPressTimeout();
         }
 };
 


 private void onLongPressTimeout() {
 }

 
@Override
public void onScrollStateChanged(int state)
{
	// A state of 0 triggers a redraw; other states are ignored.
	if(state == 0)
	{
		invalidate();
	}

}

	@Override
	public void onRangeChanged(int start, int total) {
	}

	@Override
	public void onRangeFinished(int start, int total) {
	}

	@Override
	public void onPageChanged(int page) {
	}

	@Override
	public void onLayoutChanged(int newPos, float factor, int mode, int hint) {
	}

	@Override
	public void onScrollChanged(float delta, float factor)
	{
		// Forwarded only while a context is attached; the early return leaves nothing further to
		// run.
		if (listener != null)
		{
			listener.onScrollChanged(delta, factor);
			return ;
		}
	}

	@Override
	public void onOverScroll(float delta, float factor)
	{
		if (listener != null)
		{
			listener.overScroll(delta, factor);
		}
	}

	@Override
	public void onFlingDelta(float delta, float contentDelta) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}


	/**
	 * The bottom value from the latest handleTouch call. It is subtracted from y for double taps,
	 * down events and single taps.
	 */
	float touchOffsetY = 0;
}
