package app.editor.layout;

import android.graphics.RectF;

import app.docx.render.build.Run;

/**
 * A place in a laid-out document that a touch or the caret hit: the paragraph (index) and the
 * character offset in it (base offset of the line + offset in the line), the page key (page *
 * 10000 + column * 100 + row), table row and cell, line, the runs around it, and where it shows
 * (rect, bounds, point). startIndex/endIndex are the characters a hit covers (a word hit has a
 * length). Positions compare by paragraph, then offset.
 */
public class HitState {
    /**
     * -1 means no paragraph: isEmpty and isInvalid are true.
     */
    public int index = -1;
    public int offset;
    public int baseOffset;
    public int pageId;
    /**
     * -1 means on no page: isDetached is true.
     */
    public int pageIndex = -1;
    public int rowIndex = -1;
    public int cellIndex = -1;
    public int lineIndex;
    /** Before the first line of the paragraph (line key -10000). */
    public boolean beforeStart;
    public int startIndex;
    public int endIndex;
    public int length;
    public int column;
    public int layer = -1;
    public boolean hidden;
    /** Set when the document changed under this hit; it must be hit again. */
    public boolean stale;
    public String text;
    public float pointX;
    public float pointY;
    public RectF rect = new RectF();
    public RectF bounds = new RectF();
    public RectF caretBox;
    public Run run;
    public Run prevRun;
    public Run nextRun;
    public Run spanLeft;
    public Run spanRight;
    /**
     * Made lazily and not carried by the copy constructor.
     */
    private HitState caret;

    public HitState() {
    }

    /** A copy of other (its rectangles copied, so moving one leaves the other). */
    public HitState(HitState other) {
        // A null source leaves every default, such as index -1.
        if (other == null) {
            return;
        }
        index = other.index;
        offset = other.offset;
        baseOffset = other.baseOffset;
        pageId = other.pageId;
        pageIndex = other.pageIndex;
        rowIndex = other.rowIndex;
        cellIndex = other.cellIndex;
        lineIndex = other.lineIndex;
        beforeStart = other.beforeStart;
        startIndex = other.startIndex;
        endIndex = other.endIndex;
        length = other.length;
        column = other.column;
        layer = other.layer;
        hidden = other.hidden;
        stale = other.stale;
        text = other.text;
        pointX = other.pointX;
        pointY = other.pointY;
        rect = new RectF(other.rect);
        bounds = new RectF(other.bounds);
        // Copied only when present, so the copy never shares it.
        caretBox = other.caretBox != null ? new RectF(other.caretBox) : null;
        // The runs themselves are shared, not copied.
        run = other.run;
        prevRun = other.prevRun;
        nextRun = other.nextRun;
        spanLeft = other.spanLeft;
        spanRight = other.spanRight;
    }

    /** Where the caret of this hit is drawn (made on first use). */
    public HitState getCaret() {
        if (caret == null) {
            caret = new HitState();
        }
        return caret;
    }

    /** The paragraph index. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The character offset in the paragraph. */
    public int getOffset() {
        // For example, base offset 40 plus in-line offset 3 gives 43.
        return baseOffset + offset;
    }

    /** The offset inside the line; the line's start is the base offset. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setBaseOffset(int baseOffset) {
        this.baseOffset = baseOffset;
    }

    public int getStartOffset() {
        return startIndex;
    }

    public int getEndOffset() {
        return endIndex;
    }

    /** The line key the paragraph looks its lines up by. */
    public int getLineKey() {
        // By the key layout above, page 2, column 1, row 0 gives 20100.
        return beforeStart ? -10000 : pageId;
    }

    public void shiftPosition(int count) {
        // Moves only the in-line offset; getOffset moves by the same count.
        offset += count;
    }

    /** Moves the characters the hit covers by count. */
    public void shiftIndex(int count) {
        startIndex += count;
        endIndex += count;
    }

    public void shiftStart(int count) {
        startIndex += count;
    }

    public void shiftEnd(int count) {
        endIndex += count;
    }

    /** In the same table cell (or both outside tables), same paragraph and offset. */
    public boolean isSamePosition(HitState other) {
        // Outside tables both indices are -1, so two such hits match on them.
        return other != null && rowIndex == other.rowIndex && cellIndex == other.cellIndex
                && index == other.index && getOffset() == other.getOffset();
    }

    /** True when this place comes before other in the document. */
    public boolean isBefore(HitState other) {
        if (other == null) {
            return false;
        }
        // Row and cell are not compared: hits in different cells with the same paragraph index
        // compare by offset.
        if (index != other.index) {
            return index < other.index;
        }
        return getOffset() < other.getOffset();
    }

    /** Points at no paragraph. */
    public boolean isInvalid() {
        // A stale hit is invalid but not empty.
        return index < 0 || stale;
    }

    public boolean isEmpty() {
        return index < 0;
    }

    /** Lies on no page (a shape item taken off its page). */
    public boolean isDetached() {
        return pageIndex < 0;
    }
}
