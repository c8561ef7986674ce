/*
 * Keeps a text selection on a paged document view as two HitState marks, drawn as highlighted
 * rectangles with a drag handle at each end. A press on a handle starts a drag. onMove maps each
 * touch to page coordinates, hit-tests the document and folds the result into the marks through
 * moveStart or moveEnd. onRelease then reports the final selection to the view's selection
 * callback. cachePage fetches per-page rectangles and text from the document into two maps, which
 * drawPage, getSelectionRect and getSelectedText read back, so the maps must be refreshed whenever
 * a mark moves. Format and paragraph state for the range is passed out as Bundles, and applyFormat
 * sends edits back to the document.
 */
package app.editor.textedit;

import app.doc.loader.DocumentApiImpl;
import app.doc.section.DocxUnitUtils;
import app.doc.section.DocxView;
import app.doc.section.ReaderContext;
import app.editor.layout.HitState;
import app.editor.layout.TextStyle;
import app.layout.table.DocumentPage;

import app.doc.event.ChangeEvent;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TextSelector extends SelectionBase {
	
    private ReaderContext view;
    private DocumentApiImpl document;
    private TextEditListener editor;
    /**
     * cachePage, drawPage and getSelectedText walk pages from startMark's page to endMark's page.
     * When the start page is after the end page, nothing is cached, drawn or collected.
     */
    private HitState startMark = null;
    private HitState endMark = null;
    /**
     * Position of the last handle move or new selection; the caret, delete, insert and note text
     * all act on it.
     */
    private HitState lastMark = null;
    /**
     * Latest touch point of the current press, updated by onMove, cleared by onRelease and
     * returned by getDragPoint.
     */
    private PointF startPoint = null;
    /**
     * Distance from the touch to the handle position in view coordinates. It is set only while
     * still null, so every later drag reuses the first value.
     */
    private PointF dragOffset = null;
    /**
     * The handle being dragged, or WATER_DROP_NONE when no handle drag is in progress.
     */
    private CursorState dropType = CursorState.WATER_DROP_NONE;
    private CursorHandle hitTester;
    /**
     * Selection rectangles and text per page, keyed by the page index as a decimal string; for
     * example, page 3 is stored under "3".
     */
    private HashMap<String, ArrayList<RectF>> rectsByPage = new HashMap<String, ArrayList<RectF>>();
    private HashMap<String, StringBuilder> textByPage = new HashMap<String, StringBuilder>();
    /**
     * Set by onRelease so that commitPending reports the selection once more, then cleared there.
     */
    private boolean pendingSave = false;
    private boolean moving = false;
    /**
     * True once a drag pushed a mark across the other and the old mark was copied to the opposite
     * end; moveStart and moveEnd use it to undo that copy.
     */
    private boolean swapped = false;
    /**
     * Page of lastMark after the previous handle move, or -1 before the first.
     */
    private int lastPage = -1;

    /**
     * touchPoint is set only when a first event is given; the selector starts enabled.
     */
    public TextSelector(ReaderContext view, DocumentApiImpl document, TextEditListener callback, MotionEvent firstPoint) {
    	super(view);
        this.view = view;
        this.document = document;
        this.editor = callback;
        this.hitTester = new CursorHandle(view);
        this.enabled = true;
        if (firstPoint != null ) {
            this.touchPoint = new PointF();
            this.touchPoint.x = firstPoint.getX();
            this.touchPoint.y = firstPoint.getY();
        }
    }

    /**
     * Recomputes the cached rectangles, asks the page view to redraw with postInvalidate, hides
     * the menu and republishes format and paragraph state.
     */
    private void refreshView() {
        prepareRange();
        this.view.getPageMapper().getView()
                .postInvalidate();
        this.view.getSelectionCallback().hideMenu();
        this.view.getSelectionCallback().onFormatChanged(getFormatBundle());
        this.view.getSelectionCallback().onParagraphChanged(getParagraphBundle());
    }

    /**
     * Defers refreshView through view.post; document.applyFormat gets this as its callback.
     */
    private void refreshLater() {
        this.view.post(() -> refreshView());
    }

    @Override
    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    @Override
    public boolean onPress(DocxView docView, MotionEvent point) {
        super.onPress(docView, point);
        if (this.startPoint == null) {
            this.startPoint = new PointF();
        }
        this.startPoint.x = point.getX();
        this.startPoint.y = point.getY();
        // The handle under the finger decides whether this press drags a handle. A handle without
        // a known position gets no offset.
        this.dropType = this.hitTester.findHandle(point.getX(), point.getY());
        PointF dropLocation = this.hitTester.getHandlePosition(this.dropType);
        if (this.dropType != CursorState.WATER_DROP_NONE && dropLocation != null) {
            PointF referent = this.view.getPageMapper().mapFromScreen(point.getX(), point.getY());
            if (this.dragOffset == null) {
                this.dragOffset = new PointF();
                this.dragOffset.x = referent.x - dropLocation.x;
                this.dragOffset.y = referent.y - dropLocation.y;
            }
        }
        this.view.getSelectionCallback().onFormatChanged(getFormatBundle());
        this.view.getSelectionCallback().onParagraphChanged(getParagraphBundle());
        return true;
    }

    @Override
    public boolean hasDropHandle() {
        return this.dropType != CursorState.WATER_DROP_NONE;
    }

    @Override
    public boolean isMoving() {
        return this.moving;
    }

    @Override
    public void delete() {
        HitState lastMark = getLastMark();
        if (lastMark != null) {
            // The editor receives a new HitState built from lastMark rather than lastMark itself.
            HitState offset = new HitState(lastMark);
            this.editor.deleteAt(offset);
        }
    }

    @Override
    public void destroy() {
        this.view.getSelectionCallback().hideMenu();
    }

    @Override
    public boolean onRelease(DocxView docView, MotionEvent point) {
        super.onRelease(docView, point);
        this.startPoint = null;
        // Only a release that ends a handle drag reports the selection rectangle, clears swapped
        // and drops the handle.
        if (this.dropType != CursorState.WATER_DROP_NONE) {
            if (getSelectionRect() != null) {
                addHighlight();
                this.swapped = false;
            }
            this.dropType = CursorState.WATER_DROP_NONE;
        }
        if (!(this.startMark == null || this.endMark == null)) {
            this.view.getSelectionCallback().onFormatChanged(getFormatBundle());
            this.view.getSelectionCallback().onParagraphChanged(getParagraphBundle());
        }
        // Every release leaves the selector disabled and leaves one report pending for
        // commitPending.
        this.pendingSave = true;
        this.enabled = false;
        return true;
    }
    
    /**
     * canDrag, canDragAt and canStartTouch all answer true only when a handle lies under the event
     * point.
     */
    @Override
	public boolean canDrag(DocxView docView, MotionEvent e1) {
		return hitTester.findHandle(e1.getX(), e1.getY()) != CursorState.WATER_DROP_NONE;
	}
    
    @Override
    public HitState getLastMark() {
        return this.lastMark;
    }

    @Override
    public PointF getDragPoint() {
        return this.startPoint;
    }

    @Override
    public RectF getBounds() {
    	HitState hitState = lastMark;
        if (hitState == null || hitState.isEmpty()) {
            return null;
        }
        int page = hitState.pageIndex;
        // The caret is the left edge of lastMark's rect widened to 1 unit, mapped to the view and
        // then to the screen; the result is null when the page is not available.
        RectF caretRect = new RectF(hitState.rect);
        caretRect.right = caretRect.left + 1.0f;
        DocumentPage documentPage = this.editor.getDocument().getPage(page);
        if (documentPage == null) {
            return null;
        }
        RectF viewRect = new RectF();
        viewRect.left = this.view.getPageMapper().mapX(documentPage, caretRect.left);
        viewRect.right = this.view.getPageMapper().mapX(documentPage, caretRect.right);
        viewRect.top = this.view.getPageMapper().mapY(documentPage, caretRect.top);
        viewRect.bottom = this.view.getPageMapper().mapY(documentPage, caretRect.bottom);
        return this.view.getPageMapper().mapToScreen(viewRect, page);
    }

	@Override
	public void prepareRange() {
	    this.document.refreshEdit(this.startMark);
	    this.document.refreshEdit(this.endMark);
	    if (this.startMark != null && this.endMark != null) {
	        int startIndex = this.startMark.pageIndex;
	        int endIndex = this.endMark.pageIndex;
	        // Recaches every page in the range so the maps match the refreshed marks.
	        for (int i = startIndex; i <= endIndex; i++) {
	            cachePage(i);
	        }
	    }
	}

    @Override
    public Bundle getFormatBundle() {
    	TextStyle textStyle = this.document.getRange(this.startMark, this.endMark);

    	Bundle bundle = new Bundle();
        // Every key depends on a known font size; without one the bundle comes back empty. The
        // size leaves here in points, and applyFormat converts incoming points back to pixels.
        if (textStyle.getFontSize() != null) {
            bundle.putFloat("size", DocxUnitUtils.pxToPt(textStyle.getFontSize().floatValue()));
            if(textStyle.getFontColor()!=null) {
            	bundle.putInt("color", textStyle.getFontColor().intValue());	
            	
            }
            
            if (!textStyle.isUniformSize()) {
                bundle.putBoolean("size_change", true);
            }
            
            // A missing highlight is reported as 0xFFFFFFFF, opaque white as an ARGB color int.
            if(textStyle.getHighlightColor()!=null)
            	bundle.putInt("highlight", textStyle.getHighlightColor().intValue());
            else
            	bundle.putInt("highlight", 0xFFFFFFFF);
            
            bundle.putBoolean("bold", textStyle.isBold());
            bundle.putBoolean("italic", textStyle.isItalic());
            bundle.putBoolean("underline", textStyle.isUnderline());
            bundle.putBoolean("strike", textStyle.isStrikethrough());
        }
        return bundle;
    }

    @Override
    public void addHighlight() {
        if (this.startMark != null && this.endMark != null) {
            RectF rect = getSelectionRect();
            if (rect != null) {
                Object selectedText = getSelectedText();
                String text = selectedText != null ? selectedText.toString() : null;
                // Type 1 when getSelectedText returns text and 3 when it returns null, which here
                // means no page text is cached yet.
                int type = selectedText != null ? 1 : 3;
                ChangeEvent docEdit = new ChangeEvent();
                docEdit.type = type;
                docEdit.rect = rect;
                docEdit.visible = true;
                docEdit.viewWidth = this.view.getViewWidth();
                docEdit.viewHeight = this.view.getViewHeight();
                docEdit.text = text;
                this.view.getSelectionCallback().onSelectionChanged(docEdit);
            }
        }
    }

    @Override
    public Bundle getParagraphBundle() {
        TextStyle textStyle = this.document.getRangeInfo(this.startMark, this.endMark);
        Bundle bundle = new Bundle();
        // Unlike getFormatBundle, both keys are always filled.
        int align = textStyle.getAlignment();
        float spacing = textStyle.getLineSpacing();
        bundle.putFloat("linespace", spacing);
        bundle.putInt("align", align);
        return bundle;
    }
    
    @Override
    public boolean isDraggingHandle() {
    	return dropType != CursorState.WATER_DROP_NONE;
    }

    @Override
    public RectF getSelectionRect() {
        if (this.startMark == null || this.endMark == null) {
            return null;
        }
        int startPage = this.startMark.pageIndex;
        int endPage = this.endMark.pageIndex;
        ArrayList<RectF> startRects = this.rectsByPage.get(Integer.toString(startPage));
        ArrayList<RectF> endRects = this.rectsByPage.get(Integer.toString(endPage));
        if (startRects == null || startRects.isEmpty() || endRects == null || endRects.isEmpty()) {
            return null;
        }
        // Top comes from the first rectangle of the start page, and bottom from the last rectangle
        // of the end page.
        float top = startRects.get(0).top;
        float bottom = endRects.get(endRects.size() - 1).bottom;
        float right = 0.0f;
        for (RectF rect : endRects) {
            if (right < rect.right) {
                right = rect.right;
            }
        }
        // Left starts at the largest right edge and shrinks to the smallest left edge of the start
        // page. For example, start lefts 40 and 12 with end rights 150 and 200 give left 12 and
        // right 200.
        float left = right;
        for (RectF rect : startRects) {
            if (left > rect.left) {
                left = rect.left;
            }
        }
        DocumentPage startDocumentPage = this.document.getPage(startPage);
        DocumentPage endDocumentPage = this.document.getPage(endPage);
        if (startDocumentPage == null || endDocumentPage == null) {
            return null;
        }
        RectF viewRect = new RectF();
        viewRect.left = this.view.getPageMapper().mapX(startDocumentPage, left);
        viewRect.top = this.view.getPageMapper().mapY(startDocumentPage, top);
        viewRect.right = this.view.getPageMapper().mapX(endDocumentPage, right);
        viewRect.bottom = this.view.getPageMapper().mapY(endDocumentPage, bottom);
        // Each corner is mapped to the screen through its own page, then the results are joined:
        // top-left from the start page and bottom-right from the end page.
        RectF result = this.view.getPageMapper().mapToScreen(viewRect, startPage);
        RectF endScreenRect = this.view.getPageMapper().mapToScreen(viewRect, endPage);
        result.right = endScreenRect.right;
        result.bottom = endScreenRect.bottom;
        // Only top and left are clamped at 0; a range reaching past the bottom or right keeps its
        // full extent.
        if (result.top < 0.0f) {
            result.top = 0.0f;
        }
        if (result.left < 0.0f) {
            result.left = 0.0f;
        }
        return result;
    }

    @Override
    public DragResult onMove(DocxView docView, MotionEvent point) {
        if (this.startPoint != null) {
            this.startPoint.x = point.getX();
            this.startPoint.y = point.getY();
        }
        if (this.dropType != CursorState.WATER_DROP_NONE) {
            int pageIndex = docView.getCurPageIndex();
            PointF viewPoint = this.view.getPageMapper().mapFromScreen(point.getX(), point.getY());
            PointF pagePoint = new PointF(viewPoint.x, viewPoint.y);
            // With a stored offset, the probe sits at the handle's own position relative to the
            // finger, moved 5 units up. Without an offset, it is the touch moved up by half the
            // handle height. Only y is corrected.
            if (this.dragOffset != null) {
                pagePoint.y = viewPoint.y - this.dragOffset.y - 5.0f;
            } else {
                PointF handleSize = this.hitTester.getHandleSize(this.dropType);
                pagePoint.y = viewPoint.y - (handleSize.y / 2.0f);
            }
            moveHandleTo(this.view.getPageMapper().mapToPage(this.document.getPage(pageIndex), pagePoint), pageIndex, this.dropType);
            // When the moving mark has left the page it was on after the previous move, that page
            // is recached so its old highlight is replaced. The view's current page is then
            // recached as well.
            if (!(this.lastPage == this.lastMark.pageIndex || this.lastPage == -1)) {
                cachePage(this.lastPage);
            }
            cachePage(pageIndex);
            this.lastPage = this.lastMark.pageIndex;
            this.view.getSelectionCallback().onFormatChanged(getFormatBundle());
            this.view.getSelectionCallback().onParagraphChanged(getParagraphBundle());
        }
        // The menu is hidden when the selector is disabled, as after any release, or when hasMoved
        // reports movement.
        if (!this.enabled || hasMoved(docView, point)) {
            this.view.getSelectionCallback().hideMenu();
        }
        // Every move is reported as handled, with all three flags true.
        return new DragResult(true, true, true);
    }
    
    @Override
	public boolean canDragAt(DocxView docView, MotionEvent e2) {
			return hitTester.findHandle(e2.getX(), e2.getY()) != CursorState.WATER_DROP_NONE;
	}

    @Override
    public void commitPending() {
        if (this.pendingSave) {
            addHighlight();
            this.pendingSave = false;
        }
    }

    /**
     * If the new position lies after endMark, the old endMark becomes the fixed start (copied
     * once, recorded in swapped) and endMark follows the new position, unless that position
     * matches startMark by position or rect. If it lies before endMark while startMark is before
     * endMark, startMark follows it, after first putting endMark back onto startMark when swapped
     * is set and the new position does not match startMark. lastMark always becomes the new
     * position.
     */
    private void moveEnd(HitState newEndMark) {
     
    	if (this.endMark.isBefore(newEndMark)) {
            if (!this.swapped) {
                this.swapped = true;
                this.startMark = this.endMark;
            }
            if (!(newEndMark.isSamePosition(this.startMark) || sameRect(newEndMark, this.startMark))) {
                this.endMark = newEndMark;
            }
        } else if (this.startMark.isBefore(this.endMark)) {
            if (newEndMark.isBefore(this.endMark)) {
                if (this.swapped && !(newEndMark.isSamePosition(this.startMark) || sameRect(newEndMark, this.startMark))) {
                    this.endMark = this.startMark;
                    this.swapped = false;
                }
                this.startMark = newEndMark;
            }
        } else if (newEndMark.isBefore(this.endMark) && this.endMark.isBefore(this.startMark)) {
            this.startMark = newEndMark;
            this.swapped = false;
        }
        this.lastMark = newEndMark;
    }

    @Override
    public void setNoteText(String text) {
        HitState hitState = this.lastMark;
        if (hitState != null && !hitState.isEmpty()) {
            this.document.insertTextAt(this.lastMark, text, null, false);
        }
    }
    
    /**
     * Turns one hit into a range: startMark is the hit narrowed to a 1-unit caret at its left
     * edge, and endMark is a copy narrowed to its right edge. If the right-edge caret lies left of
     * the start, endMark is moved back by the hit length and the marks are exchanged. If it lies
     * to the right, endMark is moved forward; for example, a hit of length 3 gets endMark shifted
     * 3 forward. Equal edges leave both marks at the same place.
     */
    private void setRange(HitState selection) {
        this.startMark = selection;
        if (!TextUtils.isEmpty(selection.text)) {
            putPageText(selection.pageIndex, new StringBuilder(selection.text));
        }
        this.endMark = new HitState(this.startMark);
        // the end mark becomes a one unit wide caret at the right edge, the start mark at the left edge
        RectF endRect = this.endMark.rect;
        endRect.left = endRect.right;
        endRect.right += 1.0f;
        RectF startRect = this.startMark.rect;
        float startLeft = startRect.left;
        startRect.right = 1.0f + startLeft;
        lastMark = this.startMark;
        float endLeft = endRect.left;
        if (endLeft < startLeft) {
            this.endMark.shiftPosition(-selection.length);
            this.endMark.shiftIndex(-selection.length);
            selection = this.startMark;
            this.startMark = this.endMark;
            this.endMark = selection;
        } else if (endLeft > startLeft) {
            this.endMark.shiftPosition(selection.length);
            this.endMark.shiftIndex(selection.length);
        }
    }

    /**
     * Joins the cached text of each page in the range, skipping pages with none. It returns the
     * builder itself, which is empty rather than null when no page has text.
     */
    @Override
    public Object getSelectedText() {
        if (this.textByPage == null || this.textByPage.isEmpty() || this.startMark == null || this.endMark == null) {
            return null;
        }
        int page = this.startMark.pageIndex;
        int endPage = this.endMark.pageIndex;
        StringBuilder stringBuilder = new StringBuilder();
        while (page <= endPage) {
            StringBuilder sb = this.textByPage.get(Integer.toString(page));
            if (!TextUtils.isEmpty(sb)) {
                stringBuilder.append(sb);
            }
            page++;
        }
        return stringBuilder;
    }

    /**
     * Mirror of moveEnd with the roles reversed. A position before startMark makes the old
     * startMark the fixed end and moves startMark. A position after startMark moves endMark, first
     * putting startMark back onto endMark when swapped is set.
     */
    private void moveStart(HitState newStartMark) {
      
    	if (newStartMark.isBefore(this.startMark)) {
            if (!this.swapped) {
                this.swapped = true;
                this.endMark = this.startMark;
            }
            if (!(newStartMark.isSamePosition(this.endMark) || sameRect(newStartMark, this.endMark))) {
                this.startMark = newStartMark;
            }
        } else if (this.startMark.isBefore(this.endMark)) {
            if (this.startMark.isBefore(newStartMark)) {
                if (this.swapped && !(newStartMark.isSamePosition(this.endMark) || sameRect(newStartMark, this.endMark))) {
                    this.startMark = this.endMark;
                    this.swapped = false;
                }
                this.endMark = newStartMark;
            }
        } else if (this.startMark.isBefore(newStartMark) && this.endMark.isBefore(this.startMark)) {
            this.endMark = newStartMark;
            this.swapped = false;
        }
        this.lastMark = newStartMark;
    }

    /**
     * Returns false when page i gets no selection (layout not ready, no range, page outside it, or
     * page missing). Otherwise it returns true, even when no rectangles are cached for the page.
     */
    public boolean drawPage(Canvas canvas, int i) {
    	
    	if(document.isLayoutReady()==false)
    		return false;
    	
    	if (this.startMark == null || this.endMark == null 
                || i < this.startMark.pageIndex || i > this.endMark.pageIndex) {
    		return false;
    	}
    	
    DocumentPage dvp = this.document.getPage(i);
	
	if(dvp==null)
		return false;

    ArrayList<RectF> rects = this.rectsByPage.get(Integer.toString(i));
    RectF focusPageRect = null;
    
    if (dvp == null || rects == null || rects.isEmpty()) {
        return true;
    }
    
    // A single zero-width rectangle is widened by 1 in the cache itself so it shows as a caret;
    // later draws see it already widened.
    if (rects.size() == 1 && rects.get(0).width() == 0.0f) {
        rects.get(0).right += 1.0f;
    }
    
    canvas.save();
    TextPaint p = new TextPaint();
    p.setAntiAlias(true);
    p.setColor( this.view.getTheme().getSelectionColor());
    
    for (RectF rect : rects) {
    	focusPageRect = this.view.getPageMapper().mapRect( dvp, rect );
    	if (!focusPageRect.isEmpty()) {
    		canvas.drawRect(focusPageRect, p);
    	}
    	
    }
    
    canvas.restore();
    
    // Handles are left out while the selector is marked as moving; each end page draws its own
    // handle.
    if (!moving) {
	    if (dvp.getPageIndex() == this.startMark.pageIndex) {
	        drawStartHandle(canvas, dvp, rects);
	    }
	
	    if (dvp.getPageIndex() == this.endMark.pageIndex) {
	        drawEndHandle(canvas, dvp, rects);
	    }
    }
    
    return true;    
}

    
    @Override
    public boolean canStartTouch(DocxView docView, MotionEvent e1) {
		return hitTester.findHandle(e1.getX(), e1.getY()) != CursorState.WATER_DROP_NONE;
	}

    @Override
    public void drawText(Canvas canvas, int index) {
        drawPage(canvas, index);
    }

    @Override
    public void applyFormat(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // work on a copy so the caller's bundle stays unchanged
        Bundle format = new Bundle(bundle);
        if (format.containsKey("size")) {
            format.putFloat("size", DocxUnitUtils.ptToPx(format.getFloat("size")));
        }
        // The change is applied to the current range, and the document's callback schedules
        // refreshLater to recache and redraw.
        this.document.applyFormat(format, this.startMark, this.endMark, () -> refreshLater());
    }

    @Override
    public void insertText(String text) {
        HitState lastMark = getLastMark();
        if (lastMark != null) {
            HitState offset = new HitState(lastMark);
            this.editor.insertAt(offset, text);
        }
    }

    @Override
    public void setLastMark(HitState lastMark) {
        this.lastMark = lastMark;
    }

    /**
     * Draws the end handle at the bottom-right corner of the last non-null rectangle, mapped into
     * view coordinates. Nothing is drawn when every entry is null.
     */
    public void drawEndHandle(Canvas canvas, DocumentPage documentPage, List<RectF> pointList) {
        RectF handleRect = null;
        int i = pointList.size() - 1;
        while (i >= 0) {
        	RectF tmp = pointList.get(i);
            if (tmp != null) {
                handleRect = new RectF(tmp);
                break;
            }
            i--;
        }
        if (handleRect == null) {
            return;
        }
        handleRect = this.view.getPageMapper().mapRect(documentPage, handleRect);
        hitTester.drawEndHandle(canvas, documentPage.getPageIndex(), handleRect.right, handleRect.bottom);
    }

    /**
     * Draws the start handle at the bottom-left corner of the first non-null rectangle, mapped
     * into view coordinates.
     */
    public void drawStartHandle(Canvas canvas, DocumentPage documentPage, List<RectF> pointList) {
        RectF handleRect = null;
        for (int i = 0; i < pointList.size(); i++) {
        	RectF tmp = pointList.get(i);
            if (tmp != null) {
                handleRect = new RectF(tmp);
                break;
            }
        }
        if (handleRect == null) {
            return;
        }
        handleRect = this.view.getPageMapper().mapRect(documentPage, handleRect);
        hitTester.drawStartHandle(canvas, documentPage.getPageIndex(), handleRect.left, handleRect.bottom);
    }

    /**
     * Floats less than 0.00005 apart count as equal, so rects differing only by rounding are
     * treated as the same.
     */
    private boolean nearlyEqual(float a, float b) {
        return Math.abs(a - b) < 5.0E-5;
    }

    private boolean sameRect(HitState a, HitState b) {
        return nearlyEqual(a.rect.left, b.rect.left) && nearlyEqual(a.rect.right, b.rect.right) && nearlyEqual(a.rect.bottom, b.rect.bottom) && nearlyEqual(a.rect.top, b.rect.top);
    }

    /**
     * Hit-tests the point starting from the dragged handle's mark and narrows a non-empty result
     * to a 1-unit caret at its left edge. The start handle's result goes through moveEnd and the
     * end handle's through moveStart. A null or empty hit changes nothing.
     */
    public void moveHandleTo(PointF point, int page, CursorState handleType) {
        HitState start = handleType == CursorState.WATER_DROP_START ? startMark : endMark;
        HitState end = this.document.hitTest(start, point, page, false, false);
        if (end != null && !end.isEmpty()) {
            RectF rect = end.rect;
            rect.right = rect.left + 1.0f;
            if (handleType == CursorState.WATER_DROP_START) {
                moveEnd(end);
            } else {
                moveStart(end);
            }
        }
    }

    /**
     * The format and paragraph state is read before the page is cached, so only the marks, not the
     * maps, are current at that moment.
     */
    public void setSelection(HitState selection) {
        if (selection != null) {
            setRange(selection);
            this.view.getSelectionCallback().onFormatChanged(getFormatBundle());
            this.view.getSelectionCallback().onParagraphChanged(getParagraphBundle());
            cachePage(selection.pageIndex);
        }
    }

    /**
     * Hit-tests with no starting mark and makes a non-empty hit the new range; unlike
     * setSelection, it does not notify the callback.
     */
    public void selectAt(PointF pagePoint, int pageIndex, boolean preferBlock) {
        HitState hitState = this.document.hitTest(null, pagePoint, pageIndex, preferBlock, true);
        if (hitState != null && !hitState.isEmpty()) {
            setRange(hitState);
            cachePage(pageIndex);
        }
    }

    private void putPageText(int page, StringBuilder pageText) {
        this.textByPage.put(Integer.toString(page), pageText);
    }

    /**
     * Replaces one page's entries in both maps with fresh rectangles and text from the document.
     * Pages outside the range are ignored, so their old entries stay in place.
     */
    private void cachePage(int page) {
        if (this.startMark != null && this.endMark != null && page >= this.startMark.pageIndex && page <= this.endMark.pageIndex) {
            StringBuilder textBuilder = new StringBuilder();
            ArrayList rects = this.document.getSelectionRects(page, this.startMark, this.endMark, textBuilder);
            this.rectsByPage.put(Integer.toString(page), rects);
            this.textByPage.put(Integer.toString(page), textBuilder);
            String textInfo = "text:" + textBuilder.toString();
            String rectInfo = "rect:" + rects.toString();
            String height = "page width:" + this.document.getPageHeight(page);
            String width = "page height:" + this.document.getPageWidth(page);
        }
    }

	/**
	 * Text input, refresh, reset, detach and flush do nothing here, and a long press is consumed
	 * without touching the selection.
	 */
	@Override
	public void onTextInput(String text) { }

	@Override
	public boolean onLongPress(DocxView docView, MotionEvent point) {
		return true;
	}

	@Override
	public void onRefresh() { }

	@Override
	public void onReset() { }
	
	@Override
	public void onDetach() { }

	@Override
	public void onFlush() {}
}
