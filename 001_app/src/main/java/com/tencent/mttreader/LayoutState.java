/*
 * Holds the layout result for one page: its index, laid-out text segments, line areas, ranges,
 * marks, and the head and tail positions that bound the page. head and tail are created once and
 * then overwritten through set, so getHead/getStartPos and getTail/getEndPos hand out the same two
 * objects. overlaps tests a position against the half-open span [head, tail). clear drops only the
 * layout arrays.
 */
package com.tencent.mttreader;

public class LayoutState {

    private int index;
    private TextSegment[] segments;
    private Area[] lines;
    private Position[] ranges;
    private ReaderMark[] marks;
    private Position head = new Position();
    private Position tail = new Position();

    public LayoutState() {
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Overwrites the single stored tail from pos rather than appending to a list.
     */
    public void addToTail(Position pos) {
        this.tail.set(pos);
    }

    public void addToHead(Position pos) {
        this.head.set(pos);
    }

    public int getIndex() {
        return index;
    }

    public ReaderMark[] getMarks() {
        return marks;
    }

    public TextSegment[] getSegments() {
        return segments;
    }

    public Position[] getRanges() {
        return ranges;
    }

    public Position getHead() {
        return head;
    }

    /**
     * True only when a first segment exists, is non-null and has its endsLine flag set.
     */
    public boolean startsNewLine() {
        return this.segments != null && this.segments.length > 0 && this.segments[0] != null && this.segments[0].endsLine;
    }

    public void setSegments(TextSegment[] segments) {
        this.segments = segments;
    }

    /** Height of the page's lines: from the first line's top to the last line's bottom. */
    public int getHeight() {
        // An empty page has height 0. Otherwise the smallest baseline-top and the largest
        // baseline+height are found over all segments. Example: segments (baseline 50, top 20,
        // height 10) and (baseline 90, top 20, height 10) give 30 and 100, so the result is 70.
        // The result is rounded and never below 0.
        if (segments == null || segments.length == 0) {
            return 0;
        }
        float top = Float.MAX_VALUE;
        float bottom = 0;
        for (TextSegment ts : segments) {
            top = Math.min(top, ts.baseline - ts.top);
            bottom = Math.max(bottom, ts.baseline + ts.height);
        }
        return Math.max(0, Math.round(bottom - top));
    }

    public Area[] getLines() {
        return lines;
    }

    public Position getTail() {
        return tail;
    }

    public Position getStartPos() {
        return head;
    }

    public Position getEndPos() {
        return tail;
    }

    /** A page filled by one full-page element (an image) carries no header or footer. */
    public boolean hideDecorations() {
        return startsNewLine();
    }

    public void setLines(Area[] lines) {
        this.lines = lines;
    }

    public void setRanges(Position[] ranges) {
        this.ranges = ranges;
    }

    public void setMarks(ReaderMark[] marks) {
        this.marks = marks;
    }

    /**
     * Marks, index, head and tail survive, so a cleared state still answers overlaps with its old
     * span.
     */
    public void clear() {
        this.segments = null;
        this.lines = null;
        this.ranges = null;
    }

    public boolean overlaps(Position pos) {
        return this.head != null && this.tail != null && (this.head.isBefore(pos) || this.head.equals(pos)) && pos.isBefore(this.tail);
    }
}
