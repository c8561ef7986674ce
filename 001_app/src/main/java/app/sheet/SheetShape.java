package app.sheet;

import app.doc.core.xls.EscherClientAnchorRecord;

/**
 * A shape of a binary sheet, placed by its client anchor: the column it starts in, its left edge
 * and width in sheet pixels once the sheet has laid it out.
 */
public class SheetShape extends SheetColumn {
    public final EscherClientAnchorRecord anchor;
    private CfSheetAdapter sheet;

    public SheetShape(EscherClientAnchorRecord anchor) {
        // The index is 1-based, one past the anchor's 0-based start column.
        super(anchor.getCol1() + 1, 0, 0);
        this.anchor = anchor;
    }

    /** The sheet works out the anchor's size from its rows and columns. */
    public void attach(CfSheetAdapter sheet) {
        this.sheet = sheet;
        sheet.computeAnchor(anchor);
    }

    /** Takes the left edge from the start column and the width from the anchor's box. */
    public void layout() {
        // Until attached, or while the anchor has no worked-out position, left and width stay 0.
        if (sheet == null || !anchor.isCalPosition) {
            return;
        }
        LayoutNode.Range start = sheet.getRange(anchor.getCol1() + 1);
        if (start != null) {
            // dx1 is in 1024ths of the start column's width: 512 on an 80-pixel column puts the
            // left edge 40 pixels in.
            left = start.left + start.width * anchor.getDx1() / 1024F;
        }
        width = anchor.right - anchor.left;
    }
}
