package com.tencent.mttreader;

/**
 * A hit on a page: the line's position plus the index of the element (character) in its
 * paragraph, -1 when no element was hit.
 */
public class HitResult extends Position {
    public int index = -1;

    public HitResult() {
    }

    public HitResult(int chapterId, int paraId, int offset, int index) {
        super(chapterId, paraId, offset);
        this.index = index;
    }

    public HitResult(HitResult other) {
        copyFrom(other);
    }

    public boolean isBeforeOrSame(HitResult other) {
        return isBefore(other) || equals(other);
    }

    public void copyFrom(HitResult other) {
        super.copyFrom(other);
        this.index = other.index;
    }

    @Override
    public void set(int chapterId, int paraId, int offset) {
        super.set(chapterId, paraId, offset);
        // A plain set means no element, so the index goes back to -1.
        this.index = -1;
    }

    @Override
    public boolean isBefore(Position other) {
        // Within one paragraph the element index decides the order, whatever the line.
        if (other instanceof HitResult && chapterId == other.chapterId && paraId == other.paraId) {
            return index < ((HitResult) other).index;
        }
        return super.isBefore(other);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof HitResult && super.equals(o)) {
            return index == ((HitResult) o).index;
        }
        return super.equals(o) && !(o instanceof HitResult);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + index;
    }
}
