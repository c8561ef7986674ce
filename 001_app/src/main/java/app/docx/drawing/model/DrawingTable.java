package app.docx.drawing.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A .doc table as the builder collects it: its rows in order, and the sorted cell edges (twips)
 * the converter builds the column grid from.
 */
public class DrawingTable {
    /**
     * The builder keeps this list sorted. scanIndex counts the rows whose edges are already in it,
     * so each row is scanned once.
     */
    public final List<Float> boundaries = new ArrayList<Float>();
    /** rows already scanned for boundaries */
    public int scanIndex;
    private final List<DrawingRow> rows = new ArrayList<DrawingRow>();

    public List<DrawingRow> getRows() {
        return rows;
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    /** the outer left edge: the leftmost cell edge of all rows, in twips */
    public float getLeft() {
        // With no cells the sentinel stays and the edge reads as 0, e.g. cells spanning 0-2000 and
        // 200-1800 give left 0.
        float left = Float.MAX_VALUE;
        for (DrawingRow row : rows) {
            for (DrawingCell cell : row.cells) {
                left = Math.min(left, cell.getLeft());
            }
        }
        return left == Float.MAX_VALUE ? 0 : left;
    }

    /** the outer right edge: the rightmost cell edge of all rows, in twips */
    public float getRight() {
        float right = -Float.MAX_VALUE;
        for (DrawingRow row : rows) {
            for (DrawingCell cell : row.cells) {
                right = Math.max(right, cell.getRight());
            }
        }
        // As in getLeft, a table without cells reads as 0; the same cells give right 2000.
        return right == -Float.MAX_VALUE ? 0 : right;
    }
}
