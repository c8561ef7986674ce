package com.tencent.mttreader;

/**
 * A place in the book: chapter id, paragraph index in the chapter and line (segment) index in
 * the paragraph. Positions order by chapter, then paragraph, then line.
 */
public class Position {
    public int chapterId;
    public int paraId;
    public int offset;

    public Position() {
    }

    public Position(Position other) {
        set(other);
    }

    public Position(int chapterId, int paraId, int offset) {
        set(chapterId, paraId, offset);
    }

    public void set(int chapterId, int paraId, int offset) {
        this.chapterId = chapterId;
        this.paraId = paraId;
        this.offset = offset;
    }

    public void set(Position other) {
        set(other.chapterId, other.paraId, other.offset);
    }

    public void copyFrom(Position other) {
        set(other);
    }

    public boolean isValid() {
        // (-1, -1, -1) is the usual invalid position.
        return chapterId >= 0 && paraId >= 0 && offset >= 0;
    }

    /**
     * Strict: a position is not before itself.
     */
    public boolean isBefore(Position other) {
        if (chapterId != other.chapterId) {
            return chapterId < other.chapterId;
        }
        if (paraId != other.paraId) {
            return paraId < other.paraId;
        }
        return offset < other.offset;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Position)) {
            return false;
        }
        Position other = (Position) o;
        return chapterId == other.chapterId && paraId == other.paraId && offset == other.offset;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal positions hash alike.
        return (chapterId * 31 + paraId) * 31 + offset;
    }

    @Override
    public String toString() {
        return chapterId + ":" + paraId + ":" + offset;
    }
}
