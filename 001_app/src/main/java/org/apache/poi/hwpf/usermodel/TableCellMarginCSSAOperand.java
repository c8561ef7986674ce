package org.apache.poi.hwpf.usermodel;

/**
 * A table row's default cell margins (the CSSA operands of the default cell padding), in twips.
 */
public class TableCellMarginCSSAOperand {
    public short cellPaddingTop;
    public short cellPaddingRight;
    public short cellPaddingBottom;
    public short cellPaddingLeft;

    /**
     * Arguments run top, right, bottom, left; callers must keep that order.
     */
    public TableCellMarginCSSAOperand(short top, short right, short bottom, short left) {
        this.cellPaddingTop = top;
        this.cellPaddingRight = right;
        this.cellPaddingBottom = bottom;
        this.cellPaddingLeft = left;
    }
}
