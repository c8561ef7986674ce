/*
 * Describes a drawable document shape: a box (Bounds) plus placement state, and a stack of
 * snapshots whose top, when one exists, replaces the shape's own box in every geometry read.
 * getBounds runs the current box through toPageBounds, which rotates it about its centre, scales
 * it, then applies an optional PageTransform. getPageRect and getRectInPage shift that result by
 * the parent's matrix, the drawing position and the offset. Layout places a shape through
 * setDrawingPosition, which clears the dirty flag that markDirty sets. Most hooks are empty here;
 * drawing, touch and drag are passed to the Anchor and the EditListener attachment.
 */
package app.docx.render.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Pair;
import app.office.edit.history.AnimationState;
import app.office.edit.history.StateHolder;
import app.office.layout.PageTransform;
import app.text.layout.TextNode;
import docx.model.ParentNode;
import app.graphics.PageCanvas;

public abstract class Shape2 extends ParentNode {
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final int FLAG_TWO_ALT = 2;

	/**
	 * Static and shared, so every instance returns the same array from getChildNames.
	 */
	static String[] tags = {"*"};
	/**
	 * Set by markDirty and cleared only by setDrawingPosition, and so also by layoutInline.
	 */
	private boolean needsLayout;
	protected Bounds geometry = new Bounds();
	/**
	 * Walked by getLayer and collectFlags; a null parent ends the chain.
	 */
	protected Shape2 parent2 = null;
	protected TextNode style = null;
	protected EditListener attachment = null;
	/**
	 * Extra shift applied last in getRectInPage; null means no shift.
	 */
	protected PointF offset = null;
	/**
	 * Applied in toPageBounds as a scale about the point (0,0), not about the box; toGeometry
	 * divides it back out.
	 */
	protected float scale = 1f;
	public float extraSpacing = 0;
	protected boolean selected = false;
	protected boolean hidden = false;
	protected int layer = -1;
	protected int index2 = 0;
	/**
	 * Page-space position set by setDrawingPosition and added to the bounds in getPageRect and
	 * getRectInPage.
	 */
	protected float drawingX = 0;
	protected float drawingY = 0;
    public RectF getPageRect() {
        RectF retVal = getBounds();
        // The parent's matrix maps the box first, then the drawing position shifts it; a parent
        // whose getMatrix returns null, as the base class does, adds no mapping.
        Shape2 p = parent2;
        if (p != null) {
            Matrix matrix = p.getMatrix();
            if (matrix != null)
                matrix.mapRect(retVal);
        }
        retVal.offset(drawingX, drawingY);
        return retVal;
    }
    public boolean hitPath(Path path, float x, float y) {
		return false;
	}

	
	public Shape2 hitChild(float px, float py) {
		return null;
	}
    public void drawWith(PageCanvas gfx) {
        if (gfx!=null) {
            Anchor anchor = gfx.anchor;
            if (anchor!=null)anchor.drawShape(gfx, this );
        }
    }

    

	public float getSpacing() {
		return 0;
	}

	public Bitmap renderBitmap(RectF rect) {
		return null;
	}
    public boolean isLocked(){
        // Reads the top snapshot's locked flag: moveBy pushes locked snapshots and pushBounds
        // unlocked ones, and with no snapshot the shape counts as unlocked.
        AnimationState anim = historyStack.peek();
        if (anim!=null) {
            Snapshot s = (Snapshot) anim;
            return s.locked;
        }
        return false;
    }

	public void translate(float x, float y) {
		// Moves only the shape's own box, not a snapshot's box that getCurrentGeometry may return
		// instead.
		geometry.x += x;
		geometry.y += y;
	}
	
	public void setOffset(PointF point) {
		offset = point;
	}
	
	public float getHeight() {
		return getBounds().height();
	}
	public RectF getBounds() {
		// Uses the snapshot box when one is on the stack, so a pushed move or resize shows in
		// every bounds query.
		return toPageBounds(getCurrentGeometry().x, getCurrentGeometry().y);
	}
    
	public float getWidth() {
		return getBounds().width();
	}

	public float getRawHeight() {
		return geometry.height;
	}
	
	public float getRawWidth() {
		return geometry.width;
	}
	
	public int getLayer() {
		// Recurses up the parent chain, so a child reports its top ancestor's layer and its own
		// layer field is ignored.
		if(parent2!=null){
			return parent2.getLayer();
		}
		return layer;
	}
	
	public TextNode getStyle() {
		return style;
	}
	
	public int getIndex2() {
		return index2;
	}

	public void setIndex2(int index2) {
		this.index2 = index2;
	}
	
	public float getDrawingX() {
		return drawingX;
	}

	public float getDrawingY() {
		return drawingY;
	}

	public float getMinScale() {
		return 0;
	}

	public float getMaxScale() {
		return -1;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	/** the x at which the text places this shape when it sits in a line */
	public float anchorX = 0;

	/** placed on the page: a placed shape's layer is the index of its page */
	public boolean isPlacedOn(Anchor page) {
		return getLayer() == page.getPageIndex();
	}

	/**
	 * places a shape that sits in a line on the page, at anchorX (mode 1 on a page, 2 in a text
	 * box or cell, which the page anchor then stands for)
	 */
	public void layoutInline(Anchor page, int mode, int state) {
		setLayer(page.getPageIndex());
		setDrawingPosition(anchorX, drawingY);
	}
	
	public boolean isRoot() {
		return attachment==null;
	}

	/** sits in its line: an inline shape gets no wrap settings (no attachment) */
	public boolean isInline() {
		return attachment == null;
	}

	public Matrix getMatrix() {
		return null;
	}
	
	public abstract Background createHandler(
			Anchor anchor);

	public void attachHandler(Background content) {

	}

	public abstract void draw(PageCanvas gfx);

	public boolean isDirty() {
		return needsLayout;
	}
	

	
	public boolean isSelected() {
		return selected;
	}
    
	public RectF getRectInPage() {
		RectF rect = getBounds();
		// Unlike getPageRect, no parent matrix is applied here, only the drawing position and then
		// the offset.
		rect.left+= getDrawingX();
		rect.top+= getDrawingY();
		rect.right+= getDrawingX();
		rect.bottom+= getDrawingY();
        String s=
        "getRectInPage avery:drawingY="+getDrawingY();
		if(offset!=null){
			rect.offset(offset.x, offset.y);
		}
		return rect;
	}

	public void onObject(Object object) {

	}
	private StateHolder historyStack = new StateHolder();
	public void onText(String text, boolean committed) {
		
	}
	public boolean hasPendingState() {
		return historyStack.getPending() != null;
	}
	
	public boolean isEditable() {
		return false;
	}
	public void markDirty() {
		needsLayout=true;
		
	}


	public Bounds getCurrentGeometry() {
		// A snapshot's box replaces geometry while one exists, and callers that change the
		// returned object change that snapshot, as onSelect does.
		if(historyStack.hasState()){
			return ((Snapshot)historyStack.peek()).getGeometry();
		}
		return geometry;
		
	}


	protected PictureFactory callback = null;

	public void setCallback(PictureFactory callback) {
		this.callback = callback;
	}

	public final void setHidden(boolean b) {
		hidden = b;
	}

	public void setSelected(boolean b) {
		selected = b;
	}


	public void onPoint(PointF value) {
	
	}

	public void drawPathArea(Path path, float x1, float y1, float x2, float y2) {
	}
	public void onPointChanged(PointF pointF) {
	}

	/**
	 * Replaces the reference, so later changes to the caller's Bounds show through; applyGeometry
	 * and updateBounds copy values instead.
	 */
	public void setGeometry(Bounds rect) {
		geometry = rect;

	}

	public void setStyle(TextNode style) {
		this.style = style;
	}

	/** the fill set on the shape (a hidden shape's marker colour), null for none */
	public DrawingStyle fill;

	public void setStyle(DrawingStyle fill) {
		this.fill = fill;
	}

	public void drawPath(Path path) {
	}
	public void onPathChanged(Path path) {
	
	}

	public void onAttach() {
	}

	public void onDetach() {
	}

	public void onMoved(float dx, float dy) {
	}

	public boolean onTouch(Anchor callback, int x, int y) {
		// Records the layer the touch came from, then lets the anchor decide; only x is passed on.
		layer = callback.getLayer();
		return callback.handleTouch(this, x);
		
	}
	public boolean canDrag(Anchor anchor){
		// Dragging needs a writable anchor and a draggable attachment; inline shapes have no
		// attachment and so never drag.
		return !(anchor.isReadOnly()) && attachment != null && attachment.isDraggable();
		
	}
	public void drawTo(Canvas gfx) {
		

	}
	public void collectFlags(boolean[] bits) {
        // Flip flags combine by XOR up the chain: a horizontally flipped shape in a horizontally
        // flipped parent ends with bits[0] false. bits needs length at least 2, bits[0] for
        // horizontal and bits[1] for vertical.
        boolean one = false;
        boolean two = false;
        Shape2 p = this;
        do {
            two ^= p.getCurrentGeometry().flipV;
            one ^= p.getCurrentGeometry().flipH;
            p = p.parent2;
        } while (p != null);
        bits[0] = one;
        bits[1] = two;
	}

	public void setDrawingPosition(float x, float y) {
		drawingX = x;
		drawingY = y;
		// Placing the shape counts as laying it out, so isDirty turns false here.
		needsLayout = false;
	}


	private PageTransform pageTransform;
    public class Snapshot extends AnimationState {
        /**
         * locked tells snapshots from moveBy (true) apart from those from pushBounds (false).
         */
        public Snapshot(Bounds geometry2, boolean flags) {
			geometry = geometry2;
			locked = flags;
		}
        Bounds geometry = null;
        public Bounds getGeometry(){
            return geometry;
        }
        boolean locked = false;
    }
    public void setPageTransform(PageTransform transform){
        pageTransform=transform;
    }
    public PageTransform getTransform(){
        return pageTransform;
    }

    public String getLabelAt(int row) {
		return "";
	}

	public float getRotation() {
		return -1;
	}


	public String getLabel() {
		return "";
	}

	public boolean isEmpty2() {
		return false;
	}

	public boolean canUndo() {
		return historyStack.hasState();
	}
    public void moveBy(PointF vector){
        if (vector!=null){
            // Works on a copy so the old box stays intact; only originX and originY move, e.g.
            // origin (10,20) with vector (5,-3) becomes (15,17), while x and y, which getBounds
            // reads, stay put.
            Bounds newGeometry = new Bounds();
            Bounds oldGeometry = getCurrentGeometry();
            newGeometry.set(oldGeometry);
            newGeometry.originX += vector.x;
            newGeometry.originY += vector.y;
            historyStack.push(new Snapshot(newGeometry, true));

        }else{
            // With no vector the current box object itself is pushed, not a copy.
            historyStack.push(new Snapshot(getCurrentGeometry(), true));
        }

    }
    public void pushBounds(RectF rect){
        // toGeometry scales the caller's rect in place before the snapshot is pushed.
        historyStack.push(new Snapshot(toGeometry(rect), false));
    }
	public boolean isGroup() {
		return false;
	}
	public void onPress(Anchor callback, int x, int y) {
		// A press resets the scale to 1 before the anchor handles it.
		scale=1f;
		callback.press(this, x, y);
	}

	public void onSelect(Anchor callback,
			boolean selection) {
		if(attachment!=null){
            attachment.onSelect(callback, selection);
        }
		// Clears x and y of whichever box is current, a snapshot's box when one is pushed.
		getCurrentGeometry().y=0;
		getCurrentGeometry().x=0;
	}

	public void onSelectIndexed(Anchor anchor, boolean value,
			int idx) {
		if(attachment!=null){
            attachment.onSelect(anchor, value);
        }
		
		
	}

	public void onResize() {
		
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float value) {
		scale=value;
	}

	public EditListener getAttachment() {
		return attachment;
	}

	public void setAttachment(EditListener callback) {
		attachment = callback;
	}

	public void onDraw(Anchor callback,
			Object ref, LayoutBox page) {
		// Only draggable shapes are drawn through the attachment, which receives the current
		// bounds.
		if(this.canDrag(callback)){
            attachment.onDraw(callback, ref, page, this .getBounds());
        }
	}


	public void onLayerChanged(int currentLayer) {
		
	}

	@Override
	public String[] getChildNames() {
		return tags;
	}

	public boolean isVisibleInPage() {
		return false;
	}

	public boolean isMovable() {
		return false;
	}

	public void applyGeometry(Bounds bounds) {
		geometry.set(bounds);
		
	}

	public RectF toPageBounds(float x, float y) {
		float w = getCurrentGeometry().width;
		float h = getCurrentGeometry().height;
		RectF rect = new RectF(x,y,x+w,y+h);
		// mapRect keeps the axis-aligned box around the rotated corners: a 100×50 box at (0,0)
		// rotated 90° about (50,25) becomes (25,-25,75,75).
		if(getCurrentGeometry().rotation != 0) {
			// Rotate bounding box
			Matrix matrix = new Matrix();
			matrix.setRotate(getCurrentGeometry().rotation, x + w/2, y + h/2);
			matrix.mapRect(rect);
		}
		if(scale!=1) {
			// Scaling is about (0,0), so position scales too: with scale 2, (10,10,20,20) becomes
			// (20,20,40,40).
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			matrix.mapRect(rect);
		}
        PageTransform trans = pageTransform;
        // The page transform, when set, is applied last and its result is what is returned.
        if (trans!=null){
          rect=  trans.transform(rect);
        }
		return rect;
	}
	/**
	 * Maps the caller's rect in place by 1/scale and keeps the other fields from the current
	 * geometry. With scale 2, the rect (10,10,20,30) becomes x 5, y 5, width 5, height 10.
	 */
	public Bounds toGeometry(RectF rect) {
		Bounds newGeometry = new Bounds();
		Bounds oldGeometry = getCurrentGeometry();
		newGeometry.set(oldGeometry);
		float curScale = scale;
		float newScale = 1;
		Matrix matrix = new Matrix();
		matrix.setScale(newScale/curScale,newScale/curScale);
		matrix.mapRect(rect);
		newGeometry.x = rect.left;
		newGeometry.y = rect.top;
		newGeometry.width = rect.right-rect.left;
		newGeometry.height = rect.bottom-rect.top;
		return newGeometry;
	}
    public Pair<Float,Float> computeAnchor(Float anchorX, float anchorY){
        Bounds bounds = getCurrentGeometry();
        // Only rotated shapes get an adjusted anchor; unrotated ones return null.
        if (bounds.rotation!=0) {
            
            if (scale==1){
                RectF r = getBounds();
                // At scale 1, y moves by how far the rotated bottom lies below originY+height:
                // originY 0, height 50 and rotated bottom 75 add 25 to anchorY. x moves back by
                // how far the rotated left lies right of originX.
                anchorY -= (bounds.originY + bounds.height) - r.bottom;
                if (anchorX!=null)anchorX -= r.left-bounds.originX;
            }else{
                
                // At other scales x becomes originX, raised to the attachment's left bound if that
                // is larger, and y is returned as passed.
                if (anchorX!=null){
                    anchorX = bounds.originX;
                    if (attachment!=null)anchorX = Math.max(anchorX, attachment.getLeftBound());
                    
                }
                
            }
            return Pair.create(anchorX, anchorY);
        }
        return null;
    }
    

	/** Sets the shape's box (as setGeometry); a converter's null bounds leave it as it is. */
	public void setBounds(Bounds bounds) {
		if (bounds != null) {
			setGeometry(bounds);
		}
	}

	/** Copies the values of the bounds into the shape's own box; null changes nothing. */
	public void updateBounds(Bounds bounds) {
		if (bounds != null) {
			geometry.set(bounds);
		}
	}
}
