package app.editor.layout;

import app.layout.table.StyledRun;

import java.util.ArrayList;

/**
 * Computes the effective selection range between two {@link HitState}
 * points over a collection of styled runs.
 */
public class SelectionRange {
    private ArrayList<StyledRun> paragraphs;
    private HitState startPoint;
    private HitState endPoint;
    private int startOffset;
    private int startPosition;
    private int endOffset;
    private int endPosition;

    /**
     * Creates an empty selection range.
     */
    public SelectionRange() {
    }

    /**
     * Computes selection start and end positions and offsets.
     *
     * @param action the editor action identifier
     * @return {@code true} if a valid range was computed
     */
    public boolean computeRange(String action) {
        int current, last, position1, position2;
        int positions[] = new int[2];
        int endPositions[] = new int[2];

        if (this.paragraphs == null)
            return (false);

        position1 = 0;
        // By default the range covers the first to last paragraph, with an offset of 0 at the
        // start and Integer.MAX_VALUE at the end, meaning the whole run.
        position2 = this.paragraphs.size() - 1;

        // Get the start paragraph index
        if (this.startPoint != null) {
            position1 = this.startPoint.getIndex();
        }

        // Get the end paragraph index
        if (this.endPoint != null) {
            position2 = this.endPoint.getIndex();
        }

        current = 0;
        last = Integer.MAX_VALUE;

        // Set the offsets within the paragraphs
        if (this.startPoint != null)
            current = this.startPoint.getOffset();

        if (this.endPoint != null)
            last = this.endPoint.getOffset();

        if (position1 >= 0 && position2 >= 0) {
            // Paragraph style edits span the selected paragraphs whole
            if (action.equals("edit_set_para_style")) {
                // From the start of this run
                current = 0;
                // until the end of this run
                last = Integer.MAX_VALUE;
            }

            // selection for one line box
            if (position1 < this.paragraphs.size())
                this.paragraphs.get(position1)
                    .getLineHelper()
                    .locate(current, true, positions);

            // Selection for the other line box
            if (position2 < this.paragraphs.size())
                this.paragraphs.get(position2)
                    .getLineHelper()
                    .locate(last, false, endPositions);

            this.startPosition = positions[0];
            this.startOffset = positions[1];
            this.endPosition = endPositions[0];
            this.endOffset = endPositions[1];

            return (true);
        }

        return (false);
    }

    /**
     * Returns the computed end offset within the selection.
     *
     * @return the end offset
     */
    public int getEndOffset() {
        return (this.endOffset);
    }

    /**
     * Returns the computed start position.
     *
     * @return the start position
     */
    public int getStartPosition() {
        return (this.startPosition);
    }

    /**
     * Returns the computed start offset within the selection.
     *
     * @return the start offset
     */
    public int getStartOffset() {
        return (this.startOffset);
    }

    /**
     * Creates a new selection range over the specified paragraphs.
     *
     * @param point1 the starting hit point
     * @param point2 the ending hit point
     * @param paragraphs the paragraph list
     */
    public SelectionRange(HitState point1,
                           HitState point2,
                           ArrayList<StyledRun> paragraphs) {
        this.startPoint = point1;
        this.endPoint = point2;
        this.paragraphs = paragraphs;
    }

    /**
     * Returns the computed end position.
     *
     * @return the end position
     */
    public int getEndPosition() {
        return (this.endPosition);
    }
}
