package app.docx.drawing.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor;
import org.apache.poi.hwpf.usermodel.TableCellMarginCSSAOperand;
import org.apache.poi.hwpf.usermodel.TableProperties;

/**
 * A row of a .doc table: its table properties (TAP) and cells, with the values the builder reads
 * besides the TAP (grid columns skipped before and after, floating anchors, per-cell border
 * colours, the default fill). Lengths are in twips.
 */
public class DrawingRow {
    public final TableProperties tableRow;
    public final List<DrawingCell> cells = new ArrayList<DrawingCell>();

    /**
     * Grid columns skipped before the first cell and after the last; gridAfterWidth is the width
     * of the skipped end part, in twips.
     */
    public int gridBefore;
    public int gridAfter;
    public int gridAfterWidth;
    /** the floating anchors (horizontal 1 margin, 2 page; vertical 0 margin, 1 page, 2 text); 3: not floating */
    public int horizontalAnchorType = 3;
    /**
     * Starts at 3 as well: a row the builder sets no anchor for reads as not floating.
     */
    public int verticalAnchorType = 3;
    public boolean defaultFill;
    /**
     * Per-cell colours kept apart from the TAP borders; an empty list gives null for every
     * position.
     */
    public final BorderColors topColors = new BorderColors();
    public final BorderColors rightColors = new BorderColors();
    public final BorderColors bottomColors = new BorderColors();
    public final BorderColors leftColors = new BorderColors();

    public DrawingRow(TableProperties tableRow) {
        this.tableRow = tableRow;
    }

    public int getGridBefore() {
        return gridBefore;
    }

    public int getGridAfter() {
        return gridAfter;
    }

    public int getGridAfterWidth() {
        return gridAfterWidth;
    }

    /** the unit of the table indent (3: twips) */
    public int getWidthType() {
        return tableRow.getFtsWidthIndent();
    }

    public int getWidthValue() {
        return tableRow.getWWidthIndent();
    }

    /**
     * Reads the same cantSplit flag as isCantSplit.
     */
    public boolean isRowBreakDisabled() {
        return tableRow.getFCantSplit();
    }

    public boolean isCantSplit() {
        return tableRow.getFCantSplit();
    }

    public boolean isHeaderRow() {
        return tableRow.getFTableHeader();
    }

    public int getHorizontalAnchorType() {
        return horizontalAnchorType;
    }

    public int getVerticalAnchorType() {
        return verticalAnchorType;
    }

    /**
     * The floating position and the distances from text below are TAP values in twips.
     */
    public int getHorizontalPosition() {
        return tableRow.getDxaAbs();
    }

    public int getVerticalPosition() {
        return tableRow.getDyaAbs();
    }

    public int getLeftFromText() {
        return tableRow.getDxaFromText();
    }

    public int getRightFromText() {
        return tableRow.getDxaFromTextRight();
    }

    public int getTopFromText() {
        return tableRow.getDyaFromText();
    }

    public int getBottomFromText() {
        return tableRow.getDyaFromTextBottom();
    }

    /** the row height: 0 auto, positive at least, negative exact */
    public float getHeight() {
        return tableRow.getDyaRowHeight();
    }

    /**
     * The unit of the width before the row, read like getWidthType (3: twips).
     */
    public int getWidthBeforeType() {
        return tableRow.getFtsWidthBefore();
    }

    public short getWidthBefore() {
        return tableRow.getWWidthBefore();
    }

    /**
     * The unit of the width after the row, read like getWidthType.
     */
    public int getWidthAfterType() {
        return tableRow.getFtsWidthAfter();
    }

    public short getWidthAfter() {
        return tableRow.getWWidthAfter();
    }

    /**
     * The TAP's outer borders apply at the table edges only; the inside borders lie between rows
     * and between cells.
     */
    public BorderCode getTopFirstRowBorder() {
        return tableRow.getBrcTop();
    }

    public BorderCode getBottomLastRowBorder() {
        return tableRow.getBrcBottom();
    }

    public BorderCode getLeftFirstColBorder() {
        return tableRow.getBrcLeft();
    }

    public BorderCode getRightLastColBorder() {
        return tableRow.getBrcRight();
    }

    public BorderCode getInsideHBorder() {
        return tableRow.getBrcHorizontal();
    }

    public BorderCode getInsideVBorder() {
        return tableRow.getBrcVertical();
    }

    public BorderColors getTopBorderOperand() {
        return topColors;
    }

    public BorderColors getRightBorderOperand() {
        return rightColors;
    }

    public BorderColors getBottomBorderOperand() {
        return bottomColors;
    }

    public BorderColors getLeftBorderOperand() {
        return leftColors;
    }

    public boolean hasDefaultFill() {
        return defaultFill;
    }

    /** the shading of the cell at position, null when the row gives none */
    public ShadingDescriptor getShading(int position) {
        // rgshd may be missing or shorter than the row; positions outside it give null, as a
        // negative one does.
        ShadingDescriptor[] shadings = tableRow.getRgshd();
        return shadings != null && position >= 0 && position < shadings.length ? shadings[position] : null;
    }

    /** the row's default cell margins */
    public TableCellMarginCSSAOperand getCellMargins() {
        // Each call builds a new operand from the TAP defaults, passed in top, right, bottom, left
        // order.
        return new TableCellMarginCSSAOperand(tableRow.getWCellPaddingDefaultTop(), tableRow.getWCellPaddingDefaultRight(),
                tableRow.getWCellPaddingDefaultBottom(), tableRow.getWCellPaddingDefaultLeft());
    }
}
