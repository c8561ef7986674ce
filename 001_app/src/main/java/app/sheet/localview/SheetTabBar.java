/*
 * Draws a horizontally scrolling strip of sheet tabs into an offscreen bitmap and turns touches
 * into scrolling or sheet switches. buildTabs lays out one tab for each sheet whose caption reads
 * "Visible" or "show", and records each tab's left edge and width in content coordinates. onDraw
 * paints those tabs shifted by the scroll offset and underlines the selected one. A drag past the
 * slop scrolls through scrollByDelta and smoothScrollBy, release may fling through flingX, and
 * computeScroll clamps each animation frame. A tap hits a tab and calls selectIndex, which tells
 * the model to switch sheets; nothing is drawn until setViewSize or onSizeChanged has created the
 * bitmap.
 */
package app.sheet.localview;

import app.sheet.SheetReader;
import app.sheet.ExcelReaderContext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;
import android.widget.Toast;

import com.IxraNia.SpreadsheetReader;

import java.util.ArrayList;
import java.util.List;

public class SheetTabBar extends View {
	/**
	 * Layout sizes in unscaled units; buildTabs multiplies the horizontal ones by scale, while
	 * barHeight is used unscaled as the bar height and underline y.
	 */
	public static int edgeMargin;
	public static int minTabWidth;
	public static int maxTabWidth;
	public static float barHeight;
	public static int tabPadding;
	private ExcelReaderContext model;
	private Paint textPaint;
	private Paint selectedPaint;
	private Paint selectedFillPaint;
	private Paint linePaint;
	private Paint backgroundPaint;
	/**
	 * Multiplier applied to margins, tab widths and text sizes.
	 */
	public float scale;
	private TabSelectListener tabSelectListener;
	/**
	 * Holds a sheet index as stored in TabItem.index, not a position in tabs, and -1 until
	 * something is selected.
	 */
	private int selectedIndex;
	private Bitmap buffer;
	private Canvas bufferCanvas;
	private int lastTouchX;
	private int lastTouchY;
	private int activePointerId;
	private boolean multiTouch;
	private boolean tapCandidate;
	private boolean isDragging;
	private int viewHeight;
	private int viewWidth;
	/**
	 * Content width from the left margin through the last tab plus the right margin; it bounds
	 * every scroll and fling.
	 */
	private float totalWidth;
	private RectF scratchRect;
	private List<TabItem> tabs;
	// Times of the last taps; five quick taps within a second show the version
	long[] tapTimes;
	private VelocityTracker velocityTracker;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	static final int scrollIdleMillis = 250;
	private long lastScrollTime;
	private Scroller scroller;
	private int touchSlop;
	private static final int NO_POSITION = -1;

	static {
		edgeMargin = 15;
		minTabWidth = 40;
		maxTabWidth = 110;
		barHeight = 96.0f;
		tabPadding = 10;
	}

	public SheetTabBar(Context context, ExcelReaderContext model) {
		super(context);
		this.model = null;
		this.textPaint = null;
		this.selectedPaint = null;
		this.selectedFillPaint = null;
		this.linePaint = null;
		this.backgroundPaint = null;
		this.scale = 2.0f;
		this.tabSelectListener = null;
		this.selectedIndex = -1;
		this.buffer = null;
		this.bufferCanvas = null;
		this.activePointerId = -1;
		this.multiTouch = false;
		this.tapCandidate = false;
		this.isDragging = false;
		this.viewHeight = 0;
		this.viewWidth = 0;
		this.totalWidth = 0.0f;
		this.scratchRect = new RectF();
		this.tabs = new ArrayList<TabItem>();
		this.tapTimes = new long[5];
		this.model = model;
		this.init();
	}

	private void init() {
		this.scroller = new Scroller(this.getContext());
		final ViewConfiguration configuration = ViewConfiguration
				.get(this.getContext());
		// Fixed at 100 pixels rather than taken from the configuration, so a drag must pass 100px
		// before scrolling starts.
		this.touchSlop = 100;
		this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	private void ensureVelocityTracker() {
		if (this.velocityTracker == null)
			this.velocityTracker = VelocityTracker.obtain();
	}

	/**
	 * Dropping the canvas as well as the bitmap lets ensureBuffer rebuild both at the new size.
	 */
	private void releaseBitmap() {
		if (this.bufferCanvas != null)
			this.bufferCanvas = null;
		if (this.buffer != null) {
			this.buffer.recycle();
			this.buffer = null;
		}
	}

	private Paint getBackGroundPaint() {
		if (this.backgroundPaint == null) {
			(this.backgroundPaint = new Paint()).setAntiAlias(true);
			this.backgroundPaint.setColor(Color.argb(255, 255, 255, 255));
			this.backgroundPaint.setStyle(Paint.Style.FILL);
		}
		return this.backgroundPaint;
	}

	private Paint getLnPaint() {
		if (this.linePaint == null) {
			(this.linePaint = new Paint()).setAntiAlias(true);
			this.linePaint.setColor(Color.argb(255, 219, 219, 219));
			this.linePaint.setStyle(Paint.Style.STROKE);
		}
		return this.linePaint;
	}

	private Paint getSelectedFillPaint() {
		if (this.selectedFillPaint == null) {
			(this.selectedFillPaint = new Paint()).setAntiAlias(true);
			this.selectedFillPaint.setColor(-1);
			this.selectedFillPaint.setStyle(Paint.Style.FILL);
		}
		return this.selectedFillPaint;
	}

	/**
	 * Shares the selectedPaint field with getSelectedTextPaint, and onDraw calls this one first,
	 * so the cached paint carries the 8px stroke used for the underline.
	 */
	private Paint getSelectedLinePaint() {
		if (this.selectedPaint == null) {
			(this.selectedPaint = new Paint()).setAntiAlias(true);
			this.selectedPaint.setColor(Color.rgb(29, 153, 91));
			this.selectedPaint.setStrokeWidth(8.0f);
			this.selectedPaint.setTextSize(16.0f * this.scale);
		}
		return this.selectedPaint;
	}

	private Paint getSelectedTextPaint() {
		if (this.selectedPaint == null) {
			(this.selectedPaint = new Paint()).setAntiAlias(true);
			this.selectedPaint.setColor(Color.rgb(29, 153, 91));
			this.selectedPaint.setTextSize(16.0f * this.scale);
		}
		return this.selectedPaint;
	}

	private Paint getTextPaint() {
		if (this.textPaint == null) {
			(this.textPaint = new Paint()).setAntiAlias(true);
			this.textPaint.setColor(Color.argb(255, 77, 77, 77));
			this.textPaint.setTextSize(16.0f * this.scale);
		}
		return this.textPaint;
	}

	private int getTotalWidth() {
		return Math.round(this.totalWidth);
	}

	/**
	 * Tab x positions run cumulatively from the left margin, so each tab starts where the previous
	 * one ended.
	 */
	public void buildTabs(final int defIndex) {
		final int sheetCount = this.model.getSheetCount();
		float x = SheetTabBar.edgeMargin * this.scale;
		final Paint textPaint = this.getTextPaint();
		final float top = -textPaint.ascent();
		// Baseline that centres the text box in barHeight; with ascent -30 and descent 8, top is
		// 30 and the baseline is 30 + (96 - 30 - 8) / 2 = 59.
		final float topf = top
				+ (SheetTabBar.barHeight - top - textPaint.descent()) / 2.0f;
		this.totalWidth = SheetTabBar.edgeMargin * this.scale;
		for (int i = 0; i < sheetCount; ++i) {
			final SheetReader item = model.getSheetAt(i);
			// Sheets with an empty caption, or any caption other than "Visible" or "show" (case
			// ignored), get no tab, though their index i still counts.
			if (TextUtils.isEmpty(item.getCaption())
					|| (!item.getCaption().equalsIgnoreCase("Visible") && !item
							.getCaption().equalsIgnoreCase("show"))) {
				continue;
			}
			final TabItem tab = new TabItem();
			tab.index = i;
			tab.left = x;
			tab.text = model.getSheetName(i);
			tab.textWidth = textPaint.measureText(tab.text);
			// With scale 2 and text 30px wide, the width is 30 + 10*2*2 = 70, below the 80px
			// minimum, so the width becomes 80 and textX is (80 - 30) / 2 = 25.
			tab.width = tab.textWidth + SheetTabBar.tabPadding * this.scale
					* 2.0f;
			if (tab.width < SheetTabBar.minTabWidth * this.scale) {
				tab.width = SheetTabBar.minTabWidth * this.scale;
				tab.textX = (tab.width - tab.textWidth) / 2.0f;
			} else
				tab.textX = (tab.width - tab.textWidth) / 2.0f;
			tab.textY = topf;
			this.tabs.add(tab);
			this.totalWidth = tab.left + tab.width;
			x = this.totalWidth;
		}
		// Adds the right margin after the last tab's right edge.
		this.totalWidth += SheetTabBar.edgeMargin * this.scale;
		if (sheetCount > 0) {
			// The model maps the requested index to a visible sheet before it is selected.
			int visIndex = model.findVisibleSheet(defIndex);
			selectIndex(visIndex);
		}
	}

	public boolean flingY(final int velocityX) {
		this.scroller.fling(this.getScrollX(), this.getScrollY(), 0, velocityX,
				0, (int) 2147483647L, (int) -2147483648L, (int) 2147483647L);
		this.invalidate();
		return false;
	}

	/**
	 * Acts only on a change, so reselecting the current sheet does not call switchSheet;
	 * postInvalidate lets this run off the UI thread.
	 */
	public void selectIndex(final int selectedIndex) {
		if (this.selectedIndex != selectedIndex) {
			this.selectedIndex = selectedIndex;
			if (this.model != null) {
				this.model.switchSheet(selectedIndex);
			}
			this.postInvalidate();
		}
	}

	/**
	 * Called for each frame while the scroller runs; it keeps the x offset inside 0 to totalWidth
	 * - viewWidth and stops the animation once a bound is hit.
	 */
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			boolean scrolledToEnd = false;
			int currX = this.scroller.getCurrX();
			// When content is narrower than the view, this gives a negative x, which the next
			// check then pins to 0.
			if (this.getViewWidth() + currX > this.getTotalWidth()) {
				currX = this.getTotalWidth() - this.getViewWidth();
				scrolledToEnd = true;
			}
			if (currX < 0) {
				currX = 0;
				scrolledToEnd = true;
			}
			if (scrolledToEnd) {
				this.scroller.abortAnimation();
				this.scrollTo(currX, 0);
			} else {
				this.scrollTo(currX, 0);
			}
		}
	}

	public int getViewHeight() {
		return this.viewHeight;
	}

	public int getViewWidth() {
		return this.viewWidth;
	}

	/**
	 * Tabs are drawn into the bitmap in content coordinates shifted by -scrollX, and the bitmap is
	 * then drawn at scrollX because the view's own canvas is already offset by the scroll.
	 */
	protected void onDraw(final Canvas canvas) {
		try {
			// No bitmap exists before the first non-zero size or after a failed allocation, so
			// nothing is drawn.
			if (this.bufferCanvas == null)
				return;
			final float scrollX = this.getScrollX();
			this.drawBackground(this.bufferCanvas);
			this.bufferCanvas.save();
			this.bufferCanvas.translate(-scrollX, 0.0f);
			for (int i = 0; i < this.tabs.size(); ++i) {
				final TabItem tab = this.tabs.get(i);
				this.bufferCanvas.save();
				this.bufferCanvas.translate(tab.left, 0.0f);
				if (this.selectedIndex == tab.index) {
					this.bufferCanvas.drawLine(tab.textX, SheetTabBar.barHeight,
							tab.textX + tab.textWidth, SheetTabBar.barHeight,
							this.getSelectedLinePaint());
					this.bufferCanvas.drawText(tab.text, tab.textX, tab.textY,
							this.getSelectedTextPaint());
				} else {
					this.bufferCanvas.drawText(tab.text, tab.textX, tab.textY,
							this.getTextPaint());
				}
				this.bufferCanvas.restore();
			}
			// Adding scrollX cancels the -scrollX translation, so the fade stays fixed in the view
			// between 80% and 100% of the thumb width.
			final RectF shadowRect = new RectF(model.getThumbWidth() * 0.8f
					+ scrollX, 0.0f, model.getThumbWidth() + scrollX,
					SheetTabBar.barHeight);
			// The gradient runs from transparent to opaque white between 85% and 100% of the thumb
			// width; with CLAMP the 80 to 85% part stays transparent.
			this.bufferCanvas.drawRect(shadowRect, this.createFadePaint(
					model.getThumbWidth() * 0.85f + scrollX, 0.0f,
					model.getThumbWidth() + scrollX, SheetTabBar.barHeight));
			this.bufferCanvas.restore();
			canvas.drawBitmap(this.buffer, scrollX, 0.0f, null);
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Zero sizes are ignored so an existing bitmap is kept; otherwise the old one is freed and one
	 * of the new size is made.
	 */
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		if (w > 0 && h > 0) {
			releaseBitmap();
			setViewSize(w, h);
			this.invalidate();
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Returns true for every event so this view receives the whole gesture.
	 */
	public boolean onTouchEvent(final MotionEvent ev) {
		super.onTouchEvent(ev);
		final int action = ev.getAction();
		this.ensureVelocityTracker();
		this.velocityTracker.addMovement(ev);
		switch (action & 0xFF) {
		case MotionEvent.ACTION_POINTER_DOWN: {

			this.multiTouch = true;
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			// A touch that stops a running fling is not treated as a tap.
			this.tapCandidate = this.scroller.isFinished();
			this.lastTouchX = (int) ev.getX();
			this.lastTouchY = (int) ev.getY();
			this.activePointerId = ev.getPointerId(0);
			this.multiTouch = false;
			if (!this.scroller.isFinished()) {
				this.scroller.abortAnimation();
				this.scroller.forceFinished(true);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final int activePointerIndex = ev
					.findPointerIndex(this.activePointerId);
			if (activePointerIndex != -1 && !this.multiTouch) {
				// Until dragging begins lastTouchX still holds the down position, so a 10px
				// horizontal move from there rules out a tap.
				if (Math.abs(ev.getX() - this.lastTouchX) >= 10) {
					this.tapCandidate = false;
				}
				final int y = (int) ev.getY(activePointerIndex);
				final int x = (int) ev.getX(activePointerIndex);
				final int lastY = this.lastTouchY;
				int deltaX = this.lastTouchX - x;
				// Once the slop is passed, the parent is kept from taking the gesture, and the
				// slop is removed from the first delta; a 130px move scrolls only 30px.
				if (!this.isDragging && Math.abs(deltaX) > this.touchSlop) {
					final ViewParent parent = this.getParent();
					if (parent != null) {
						parent.requestDisallowInterceptTouchEvent(true);
					}
					this.isDragging = true;
					if (deltaX > 0) {
						deltaX -= this.touchSlop;
					} else {
						deltaX += this.touchSlop;
					}
				}
				if (this.isDragging) {
					this.lastTouchY = y;
					this.lastTouchX = x;
					this.scrollByDelta(deltaX, 0.0f);
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (this.isDragging) {
				final VelocityTracker vt = this.velocityTracker;
				// Velocity in pixels per second, capped at the system maximum.
				vt.computeCurrentVelocity(1000, this.maxFlingVelocity);
				final int initialVelocityX = Build.VERSION.SDK_INT > 7 ? ((int) vt
						.getXVelocity(this.activePointerId))
						: ((int) vt.getXVelocity());
				if (Math.abs(initialVelocityX) > this.minFlingVelocity) {
					// Negated because a finger moving right scrolls the content toward smaller x.
					this.flingX(-initialVelocityX, 0);
				}
				this.activePointerId = -1;
				this.isDragging = false;
			} else if (!this.multiTouch && this.tapCandidate) {
				this.handleTap();
			}
			if (this.velocityTracker != null) {
				this.velocityTracker.clear();
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			this.isDragging = false;
			break;
		}
		}
		return true;
	}

	public void setSheetSelectInterface(final TabSelectListener tabSelectListener) {
		this.tabSelectListener = tabSelectListener;
	}

	public void setViewSize(final int width, final int height) {
		this.viewWidth = width;
		this.viewHeight = height;
		this.ensureBuffer();
	}

	/**
	 * The touch x is converted to content coordinates before hit testing.
	 */
	private void handleTap() {
		final int x = this.lastTouchX + this.getScrollX();
		for (int i = 0; i < this.tabs.size(); ++i) {
			final TabItem boundry = this.tabs.get(i);
			// The bounds are inclusive, and adjacent tabs share an edge, so a tap exactly on that
			// edge selects both in turn and the later tab wins.
			if (x >= boundry.left && x <= boundry.left + boundry.width) {
				this.selectIndex(boundry.index);
			}
		}
		// Shifts the five times left and appends the newest, so tapTimes[0] is the fifth most
		// recent tap.
		System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
		tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
		if ((SystemClock.uptimeMillis() - tapTimes[0]) <= 1000) {
			Toast.makeText(getContext(),"version:"+SpreadsheetReader.getVersionString(),Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Calls more than 250ms apart animate through the scroller; closer calls, as during a drag,
	 * jump at once so movement follows the finger.
	 */
	public final void smoothScrollBy(final int dx, final int dy) {
		if (AnimationUtils.currentAnimationTimeMillis() - lastScrollTime > 250) {
			scroller.startScroll(getScrollX(), getScrollY(), dx, dy);
			invalidate();
		} else {
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			scrollBy(dx, 0);
		}
		lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
		invalidate();
	}

	/**
	 * Returns false and leaves both the bitmap and the canvas null when allocation runs out of
	 * memory, which makes onDraw skip drawing.
	 */
	private boolean ensureBuffer() {
		if (this.buffer == null) {
			try {
				this.buffer = Bitmap.createBitmap(this.getViewWidth(),
						this.getViewHeight(), Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				this.buffer = null;
				System.gc();
				return false;
			}
		}

		if (this.bufferCanvas == null) {
			this.bufferCanvas = new Canvas();
			this.bufferCanvas.setBitmap(this.buffer);
		}
		return true;
	}

	/**
	 * A new Paint and gradient are built for each call because the gradient depends on the current
	 * scroll offset.
	 */
	private Paint createFadePaint(final float x, final float y, final float x2,
			final float y2) {
		final Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(16.0f * this.scale);
		p.setShader(new LinearGradient(x, y, x2, y2, new int[] {
				Color.argb(0, 255, 255, 255), Color.argb(255, 255, 255, 255) },
				null, Shader.TileMode.CLAMP));
		return p;
	}

	private void drawBackground(final Canvas canvas) {
		canvas.drawPaint(this.getBackGroundPaint());
	}

	/**
	 * The fling may run up to totalWidth, and computeScroll cuts it back to totalWidth -
	 * viewWidth.
	 */
	public boolean flingX(final int velocityX, final int velocityY) {
		this.scroller.fling(this.getScrollX(), this.getScrollY(), velocityX,
				velocityY, 0, this.getTotalWidth(), 0, (int) 2147483647L);
		this.invalidate();
		return false;
	}

	/**
	 * Clamps the delta so the view neither passes the right end of the content nor goes below 0;
	 * with totalWidth 1000, viewWidth 400 and scrollX 550, a delta of 100 becomes 50.
	 */
	public boolean scrollByDelta(final float x, final float y) {
		final int scrollX = this.getScrollX();
		final int scrollY = this.getScrollY();
		float lx = x;
		if (scrollX + x + this.getViewWidth() > this.getTotalWidth()) {
			lx = this.getTotalWidth() - this.getViewWidth() - scrollX;
		}
		// A leftward delta that would pass 0 is cut to -scrollX, so it ends exactly at the left
		// edge.
		lx = ((int) (scrollX + lx < 0 ? (0 - scrollX) : lx));
		this.smoothScrollBy((int) lx, (int) y);
		return false;
	}

	/**
	 * Drops the model, listener, bitmap and tab list; after this the tabs field is null, so
	 * drawing or touching tabs would fail.
	 */
	public void release() {
		this.model = null;
		this.tabSelectListener = null;
		this.buffer.recycle();
		this.buffer = null;
		this.tabs.clear();
		this.tabs = null;
	}
}
