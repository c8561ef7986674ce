package app.editor.layout;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

/**
 * The editor's caret in a paged layout: the node of the page (index) and element (paragraph or
 * table, elementIndex) it is in, the line/column/part inside the element, the page it shows on,
 * and where it is drawn (bounds, in the frame offset by offsetX/offsetY). A caret inside a table
 * cell chains to a caret of its own (nested), whose parent is the outer caret: getSource is the
 * outermost caret of the chain, getTarget the innermost. It is the element-level HitState (the
 * paragraph place: node index, page, line, text, bounds) with the page's chain on top, so the
 * element editors take it as their hit.
 */
public class CaretPosition extends HitState {
    public int elementIndex;
    /** The element the caret left while a moved caret lays out another (-1 = none). */
    public int savedIndex = -1;
    public int subIndex;
    public int anchorIndex = -1;
    public int prevPageIndex;
    public int pageNumber;
    /** Last page a search runs to (-1 = no limit). */
    public int endPageNumber = -1;
    public int columnIndex;
    public int partIndex;
    public boolean inTable;
    public boolean moved;
    /** Set when the element must lay the caret's paragraph out again. */
    public boolean reflow;
    /** The caret rectangle was measured and still holds (cleared by invalidate). */
    public boolean valid;
    public float offsetX;
    public float offsetY;
    public Object context;
    /**
     * The chain through table cells that getSource and getTarget walk.
     */
    public CaretPosition parent;
    public CaretPosition nested;

    public CaretPosition() {
        // pageIndex starts at 0.
        pageIndex = 0;
    }

    /** A caret at other's place (a fresh caret when other is null). */
    public CaretPosition(CaretPosition other) {
        pageIndex = 0;
        if (other != null) {
            // A null other leaves the fresh caret's defaults.
            assignFrom(other);
        }
    }

    public CaretPosition copy() {
        return new CaretPosition(this);
    }

    /** Takes other's place; the chain (parent, nested) is shared, the rectangle copied. */
    public void assignFrom(CaretPosition other) {
        // Null and self-assignment leave the caret as it is.
        if (other == null || other == this) {
            return;
        }
        index = other.index;
        elementIndex = other.elementIndex;
        savedIndex = other.savedIndex;
        subIndex = other.subIndex;
        anchorIndex = other.anchorIndex;
        pageId = other.pageId;
        pageIndex = other.pageIndex;
        prevPageIndex = other.prevPageIndex;
        pageNumber = other.pageNumber;
        endPageNumber = other.endPageNumber;
        lineIndex = other.lineIndex;
        columnIndex = other.columnIndex;
        partIndex = other.partIndex;
        inTable = other.inTable;
        moved = other.moved;
        reflow = other.reflow;
        valid = other.valid;
        offsetX = other.offsetX;
        offsetY = other.offsetY;
        // A new rectangle, so changing this caret's bounds never changes other's.
        bounds = new RectF(other.bounds);
        text = other.text;
        context = other.context;
        // parent and nested are shared references: the copy sits in the same chain, so a change to
        // a nested caret made through one is seen through the other.
        parent = other.parent;
        nested = other.nested;
    }

    /**
     * The same as assignFrom.
     */
    public void syncWith(CaretPosition other) {
        assignFrom(other);
    }

    /** The outermost caret of the chain. */
    public CaretPosition getSource() {
        CaretPosition caret = this;
        // Stops at a caret that is its own parent rather than loop on it.
        while (caret.parent != null && caret.parent != caret) {
            caret = caret.parent;
        }
        return caret;
    }

    /** The innermost caret of the chain (the one in the deepest table cell). */
    public CaretPosition getTarget() {
        CaretPosition caret = this;
        // Stops at a caret nested in itself rather than loop on it.
        while (caret.nested != null && caret.nested != caret) {
            caret = caret.nested;
        }
        return caret;
    }

    /** What the outermost caret lays out in (its context). */
    public Object getRoot() {
        // Null when the outermost caret has no context.
        return getSource().context;
    }

    /** What this caret lays out in. */
    public Object getRootNode() {
        return context;
    }

    /** Puts the caret on element in the container's list of elements. */
    public void setContainer(List<?> elements, Object element) {
        // A null list, or an element not in it, leaves elementIndex as it was.
        int at = elements != null ? elements.indexOf(element) : -1;
        if (at >= 0) {
            elementIndex = at;
        }
    }

    public void setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void setPartIndex(int partIndex) {
        this.partIndex = partIndex;
    }

    /**
     * The caret's frame origin (a nested caret gets page points, so its offsets are already
     * absolute).
     */
    public void getOrigin(PointF origin) {
        // No parent offsets are added: a nested caret's offsets are already absolute.
        origin.set(offsetX, offsetY);
    }

    /** The caret moved or the layout changed: its rectangle (and its nested ones) are measured again. */
    public void invalidate() {
        // Walks down to the innermost caret; parents keep their valid flag. A caret nested in
        // itself ends the walk.
        for (CaretPosition caret = this; caret != null; caret = caret.nested == caret ? null : caret.nested) {
            caret.valid = false;
        }
    }

    /** Back to no place: the start of the first element, nothing nested. */
    public void reset() {
        // index -1 marks no place; elementIndex 0 is the first element.
        index = -1;
        elementIndex = 0;
        savedIndex = -1;
        lineIndex = 0;
        columnIndex = 0;
        partIndex = 0;
        moved = false;
        reflow = false;
        valid = false;
        // The rectangle is emptied in place, not replaced.
        bounds.setEmpty();
        // Only the nested link is cut; parent, context, page fields, offsets and text stay as they
        // were.
        nested = null;
    }

    /** Brings indexes below the first back to it (a hit before the start lands on the start). */
    public void normalize() {
        // Indexes are clamped only from below; one past the end is left as it is.
        if (elementIndex < 0) {
            elementIndex = 0;
        }
        if (lineIndex < 0) {
            lineIndex = 0;
        }
        if (columnIndex < 0) {
            columnIndex = 0;
        }
        if (partIndex < 0) {
            partIndex = 0;
        }
        // sort also puts top above bottom.
        if (bounds.left > bounds.right) {
            bounds.sort();
        }
    }
}
