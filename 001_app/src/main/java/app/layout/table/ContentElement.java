/*
 * Abstract base for a laid-out block of content that remembers where it was placed on each page.
 * setPosition records a start state (the first position given for a page) and an end state (the
 * latest one) in a per-page map. applyStartState and applyEndState copy those positions back into
 * a caller's PageBounds, shifted by the owning cell's offset. updateMinPosition tracks the
 * smallest and first x seen for a page. Until setPosition has run for a page, every per-page query
 * leaves its input alone or returns false, and most other hooks return neutral defaults for
 * subclasses to override.
 */
package app.layout.table;

import android.graphics.RectF;
import android.util.SparseArray;

import app.docx.writer.ElementTree;
import app.editor.layout.ElementNode;
import app.graphics.PageCanvas;
import app.text.layout.ParagraphProperties;
import app.text.layout.CharStats;
import docx.model.ParentNode;

import java.util.ArrayList;

public abstract class ContentElement extends ParentNode {
    /**
     * Paragraph properties for the element; most accessors fall back to a default value when this
     * is null.
     */
    protected ParagraphProperties pageContext = new ParagraphProperties();
    public float remainingHeight = 0f;
    public int displayMode = 0;
    public Integer pageIndex = null;

    /**
     * Cell that contains this element; when set, restored positions are translated by its x and y.
     */
    private TxCellShape owner = null;
    /**
     * When true, only x and y are translated by the owner; startX, minX, firstX and the cell and
     * content rects keep their stored values.
     */
    private boolean ignoreSpacing = false;
    private RectF bounds = null;
    protected String tagName = "p";

    protected SdtBlock renderer = null;
    /**
     * Created lazily by setPosition and keyed by page index.
     */
    private SparseArray<ElementState> states = null;

    /**
     * Per-page record: startState is fixed by the first setPosition for the page, endState is
     * overwritten by every call.
     */
    private class ElementState {
        public boolean initialized = false;
        public PageBounds startState = new PageBounds();
        public PageBounds endState = new PageBounds();
    }

    public CharStats getStyle() {
        return pageContext != null ? pageContext.layoutBox : null;
    }

    public String getTagName() {
        return tagName;
    }

    public abstract int[] computeCounts();

    public ElementNode getLayoutState() {
        return null;
    }
    public abstract StyledRun getRunRoot();

    public ParagraphProperties getContext() {
        return pageContext;
    }

    public TextParagraph getParagraph() {
        return null;
    }

    public boolean isWrapped() {
        return false;
    }

    public TxCellShape getOwner() {
        return owner;
    }

    public boolean isPageBreak() {
        return pageContext.pageBreakBefore;
    }

    public boolean hasContent() {
        if (pageContext != null)
            return pageContext.isFrameSet();
        return false;
    }
    /**
     * Copies the page's end state into _state, then moves it into the owner's coordinates. For
     * example, a stored x of 10 inside an owner at x 100 gives _state.x of 110. If nothing is
     * recorded for the page, _state is left unchanged.
     */
    public void applyEndState(PageBounds _state, int _pageIndex) {
        if(states != null) {
            ElementState elementState = states.get(_pageIndex);
            if(elementState != null && elementState.endState != null) {
                PageBounds endState = elementState.endState;
                _state.x = endState.x;
                _state.y =  endState.y;
                _state.startX = endState.startX;
                _state.minX = endState.minX;
                _state.firstX = endState.firstX;

                if(owner != null) {
                    _state.x += owner.getX();
                    _state.y += owner.getY();

                    // With ignoreSpacing set, cellRect and contentRect are also left as they were
                    // in _state.
                    if(!ignoreSpacing) {
                        if(_state.minX != null)
                            _state.minX += owner.getX();

                        if(_state.firstX != null)
                            _state.firstX += owner.getX();

                        _state.startX += owner.getX();
                        _state.cellRect = owner.getCellRect();
                        _state.contentRect = owner.getContentRect();
                    }
                }
            }
        }
    }
    /**
     * Same as applyEndState, but restores the first position recorded for the page.
     */
    public void applyStartState(PageBounds _state, int _pageIndex) {
        if(states != null) {
            ElementState elementState = states.get(_pageIndex);
            if(elementState != null && elementState.startState != null) {
                PageBounds startState = elementState.startState;

                _state.x = startState.x;
                _state.y =  startState.y;

                _state.startX = startState.startX;
                _state.minX = startState.minX;
                _state.firstX = startState.firstX;

                if(owner != null) {
                    _state.x += owner.getX();
                    _state.y += owner.getY();

                    if(!ignoreSpacing) {
                        if(_state.minX != null)
                            _state.minX += owner.getX();

                        if(_state.firstX != null)
                            _state.firstX += owner.getX();

                        _state.startX += owner.getX();
                        _state.cellRect = owner.getCellRect();
                        _state.contentRect = owner.getContentRect();
                    }
                }
            }
        }
    }

    /**
     * True only after setPosition has run for that page and before removeState drops it.
     */
    public boolean isInitialized(int _pageIndex) {
        if(states != null) {
            ElementState elementState = states.get(_pageIndex);
            if(elementState != null)
                return elementState.initialized;
        }
        return false;
    }

    /**
     * After removal, the next setPosition for the page starts a fresh start state.
     */
    public void removeState(int _pageIndex) {
        if(states != null)
            states.remove(_pageIndex);
    }
    public void setRenderer(SdtBlock _renderer) {
        renderer = _renderer;
    }

    /**
     * The first call for a page records firstX; if x equals startX it stops there, and otherwise
     * it also sets minX on both states. Later calls lower minX only when _always is true. Trace
     * with startX 20: x 20 gives firstX 20 and returns; x 15 gives start minX 15 and end firstX =
     * minX = 15; x 12 with _always false changes nothing.
     */
    public void updateMinPosition(float _x, int _pageIndex, boolean _always) {
        if(states != null) {
            ElementState elementState = states.get(_pageIndex);
            if(elementState != null) {
                PageBounds startState = elementState.startState;
                if(startState.minX == null) {
                    if(startState.firstX == null)
                        startState.firstX = _x;

                    if(_x == startState.startX)
                        return;

                    startState.minX = _x;
                } else {
                    if(!_always)
                        return;

                    startState.minX = Math.min(startState.minX, _x);
                }
                // Runs only when the start state's minX was set or lowered on this call.
                PageBounds endState = elementState.endState;
                if(endState.minX == null)
                    endState.firstX = endState.minX = _x;
                else
                    endState.minX = Math.min(endState.minX, _x);
            }
        }
    }

    public int findIndex(String _s) {
        return 0;
    }

    public boolean appendChildren(DocumentPage _reader) {
        return false;
    }

    public RectF adjustBounds(RectF _bounds) {
        return pageContext != null ? pageContext.applyLayoutBox(_bounds) : _bounds;
    }

    /**
     * A null rect gives 0; otherwise the context measures it, or the raw rect height is used when
     * there is no context.
     */
    @Deprecated
    public float measureHeight(RectF _bounds) {
        if (_bounds == null)
            return 0f;

        return pageContext != null ? pageContext.measureHeight(_bounds) : _bounds.height();
    }

    public float toLayoutUnits(float _v) {
        return pageContext != null ? pageContext.applyLayoutScale(_v) : _v;
    }

    /**
     * Sets the owner and whether positions restored later skip the spacing offsets.
     */
    public void setOwner(TxCellShape _g, boolean _ignoreSpacing) {
        owner = _g;
        ignoreSpacing = _ignoreSpacing;
    }

    /**
     * Creates the map and the page entry on demand; the end state always takes the latest
     * coordinates.
     */
    public void setPosition(float _startX, float _x, float _y, int _pageIndex) {
        ElementState elementState;
        if(states == null)
            states = new SparseArray<>();
        elementState = states.get(_pageIndex);
        if(elementState == null)
            elementState = new ElementState();

        // the start state keeps the first position recorded for the page
        if(!elementState.initialized) {
            elementState.initialized = true;
            PageBounds startState = elementState.startState;
            startState.startX = _startX;
            startState.x = _x;
            startState.y = _y;
        }

        PageBounds endState = elementState.endState;
        endState.startX = _startX;
        endState.x = _x;
        endState.y = _y;
        // Needed because a newly created ElementState is not yet in the map; for an existing entry
        // it simply overwrites it.
        states.put(_pageIndex, elementState);
    }

    /**
     * False when either context is null; _editor itself must not be null.
     */
    public boolean isSameContext(ContentElement _editor) {
        if (pageContext != null && _editor.pageContext != null)
            return pageContext.layoutEquals(_editor.pageContext);
        return false;
    }

    public abstract boolean fit(DocumentPage _reader, RectF _rect, ContentElement _page, int _x);

    public boolean tryComplete(boolean _s) {
        return false;
    }

    public float offsetBy(int _index, float _val) {
        return _val;
    }

    public abstract float getOffset(int _index);

    public abstract void updateRun(DocumentPage _reader, boolean _s, int _index);

    public float measureRun( DocumentPage _reader, int _index) {
        return 0f;
    }

    public RectF onAdded(DocumentPage _reader) {
        return null;
    }

    public void applyStyle(ElementTree _tree, int _startPageId, String _name, boolean _reset) {
    }

    public void detachParagraph(TextParagraph _p) {
    }

    public abstract void draw(PageCanvas _ctx);

    public boolean breakLines( ArrayList<RectF> _trackerList, int _lineId, float _x, float _lineHeight, boolean _isFit) {
        return false;
    }

    public String getText(int _lineId) {
        return "";
    }

    public RectF getBounds(int _lineId) {
        return null;
    }

    public void attachParagraph(TextParagraph _p) {
    }

    /**
     * By default a break is allowed at any line.
     */
    public boolean canBreakAt(int _lineId) {
        return true;
    }

    public boolean isVisible(int _index) {
        return true;
    }
}
