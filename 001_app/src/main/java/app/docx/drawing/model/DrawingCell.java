package app.docx.drawing.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.TableCell;

/**
 * A cell of a .doc table row: the cell and the paragraphs it holds, each as a render state. Edges
 * are in twips.
 */
public class DrawingCell {
    public final TableCell tableCell;
    public final List<RenderState> contents = new ArrayList<RenderState>();

    public DrawingCell(TableCell tableCell) {
        this.tableCell = tableCell;
    }

    public float getLeft() {
        return tableCell.getLeftEdge();
    }

    public float getWidth() {
        return tableCell.getWidth();
    }

    public float getRight() {
        // Derived from the cell, e.g. left 1440 plus width 2880 gives a right edge of 4320.
        return getLeft() + getWidth();
    }

    /** the cell's own borders; null where the cell sets none and the row's border applies */
    public BorderCode getTopBorder() {
        return own(tableCell.getBrcTop());
    }

    public BorderCode getRightBorder() {
        return own(tableCell.getBrcRight());
    }

    public BorderCode getBottomBorder() {
        return own(tableCell.getBrcBottom());
    }

    public BorderCode getLeftBorder() {
        return own(tableCell.getBrcLeft());
    }

    private static BorderCode own(BorderCode code) {
        // An empty border code counts as unset, so the row's border applies instead of no border.
        return code == null || code.isEmpty() ? null : code;
    }

    /** the vertical alignment of the content: "top", "center" or "bottom" */
    public String getVerticalAlign() {
        // Only 1 and 2 are mapped; every other value aligns to the top.
        switch (tableCell.getVertAlign()) {
            case 1:
                return "center";
            case 2:
                return "bottom";
            default:
                return "top";
        }
    }
}
