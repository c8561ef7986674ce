package app.converter.shape;

import app.docx.render.shape.Background;
import app.docx.render.shape.BorderLine;

/** A table style part's cell style: its fill and border lines (sides, inside lines, diagonals). */
public class CellFillStyle {
    /**
     * A null field means this part leaves it unset. TableStyleBand.inherit then fills it from the
     * whole-table part.
     */
    public Background fill;
    public BorderLine left;
    public BorderLine right;
    public BorderLine top;
    public BorderLine bottom;
    public BorderLine insideH;
    public BorderLine insideV;
    public BorderLine tlToBr;
    public BorderLine blToTr;
}
