/*
 * Groups table cells that are merged vertically into a chain running from a head cell to a tail
 * cell. append accepts a cell only if it lies on the row right after the current last row and its
 * column span overlaps the head's span. Every accepted cell, including the first, gets mergeInfo
 * pointing back to the chain.
 */
package app.layout.table;

public class ElementChain {
    TxCellShape head = null;
    TxCellShape tail = null;
    int lastIndex = -1;
    public ElementChain(TxCellShape _first) {
        head = _first;
        tail = _first;
        lastIndex = _first.getRowIndex();
        _first.mergeInfo = this;
    }

    // next row and overlapping with the head cell's span
    private boolean isAdjacent(TxCellShape _check) {
        if(_check.getRowIndex() != lastIndex + 1)
            return false;

        // Spans are treated as half-open ranges [restartPageId, restartPageId + shadowWidth). A
        // head at 2 with width 3 overlaps a cell at 4 with width 1, but not a cell at 5.
        int w1 = _check.restartPageId + _check.shadowWidth;
        int w2 = head.restartPageId + head.shadowWidth;
        int x1 = _check.restartPageId;
        int x2 = head.restartPageId;

        return x1 < w2 && x2 < w1;
    }
    /**
     * Cells must be offered in row order, because each success advances lastIndex by one row.
     */
    public boolean append(TxCellShape _new) {
        if(!this.isAdjacent(_new))
            return false;

        tail = _new;
        lastIndex = _new.getRowIndex();
        _new.mergeInfo = this;
        return true;
    }
    public TxCellShape getTail() {
        return tail;
    }
    public TxCellShape getHead() {
        return head;
    }
    public int getHeadIndex() {
        return head != null ? head.getRowIndex() : -1;
    }
    public int getLastIndex() {
        return lastIndex;
    }
}
