package app.converter.shape;

import app.docx.render.shape.Background;
import app.docx.render.shape.BorderLine;

/** A table cell's own format (tcPr): margins (pixels), anchoring, clipping, fill and border lines. */
public class CellBorders {
    public float marginLeft;
    public float marginRight;
    public float marginTop;
    public float marginBottom;
    public int anchor;
    public boolean anchorCenter;
    /**
     * Clipping is on unless the cell's format turns it off.
     */
    public boolean clip = true;
    public Background fill;
    /**
     * TableShape.draw draws only the fill and these four sides, skipping a null one. It does not
     * draw tlToBr and blToTr.
     */
    public BorderLine left;
    public BorderLine right;
    public BorderLine top;
    public BorderLine bottom;
    public BorderLine tlToBr;
    public BorderLine blToTr;
}
