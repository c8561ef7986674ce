package app.editor.layout;

import app.layout.table.StyledRun;
import app.text.layout.RunSpan;
import app.text.layout.TextLine;

/**
 * Finds a character of a paragraph's line block by its offset: the run holding it (its index) and
 * the index in that run, over the block's lines in order, as a line's TextLineLayout does for one
 * line.
 */
public class LayoutLocator {
    private final StyledRun block;

    public LayoutLocator(StyledRun block) {
        this.block = block;
    }

    /**
     * Puts the run index in out[0] and the index in the run in out[1] and gives -1; for a start
     * (first true) an offset at a run's end falls into the next run. Integer.MAX_VALUE stands for
     * just past the last run. An offset past the block gives the block's length, out unchanged.
     */
    public int locate(int offset, boolean first, int[] out) {
        int consumed = 0;
        int lastRun = -1;
        int lastIndex = 0;
        TextLine[] lines = block.getChildParts();
        if (lines != null) {
            for (TextLine line : lines) {
                for (RunSpan range : line.getRuns()) {
                    int end = consumed + range.getLength();
                    // For a start an offset equal to a run's end goes on to the next run; for an
                    // end it stays. Offset 3 over runs of lengths 3 and 4: a start gives run 2,
                    // index 0; an end gives run 1, index 3.
                    if (first ? consumed <= offset && offset < end : consumed <= offset && offset <= end) {
                        out[0] = range.node.lineIndex;
                        out[1] = range.start + (offset - consumed);
                        return -1;
                    }
                    lastRun = range.node.lineIndex;
                    lastIndex = range.start + range.getLength();
                    consumed = end;
                }
            }
        }
        // Unmatched, MAX_VALUE takes the last run seen and that run's end; with no runs out[0] is
        // -1.
        if (offset == Integer.MAX_VALUE) {
            out[0] = lastRun;
            out[1] = lastIndex;
            return -1;
        }
        return consumed;
    }
}
