package app.converter.shape;

import app.docx.render.CellLine;

/** A table style part (whole table, a band, a first or last row or column, a corner): cell style and text style. */
public class TableStyleBand {
    public CellFillStyle cellStyle;
    public CellLine textStyle;

    /** takes what this part leaves unset from the part it stands over (the whole table's) */
    public void inherit(TableStyleBand base) {
        if (base == null) {
            return;
        }
        if (cellStyle == null) {
            // This shares base's CellFillStyle object. A later field change through this part also
            // changes the base part.
            cellStyle = base.cellStyle;
        } else if (base.cellStyle != null) {
            // Only own's null fields are filled, in place. Fields already set win.
            CellFillStyle own = cellStyle;
            CellFillStyle from = base.cellStyle;
            own.fill = own.fill != null ? own.fill : from.fill;
            own.left = own.left != null ? own.left : from.left;
            own.right = own.right != null ? own.right : from.right;
            own.top = own.top != null ? own.top : from.top;
            own.bottom = own.bottom != null ? own.bottom : from.bottom;
            own.insideH = own.insideH != null ? own.insideH : from.insideH;
            own.insideV = own.insideV != null ? own.insideV : from.insideV;
            own.tlToBr = own.tlToBr != null ? own.tlToBr : from.tlToBr;
            own.blToTr = own.blToTr != null ? own.blToTr : from.blToTr;
        }
        if (textStyle == null) {
            textStyle = base.textStyle;
        }
    }
}
