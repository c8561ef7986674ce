package app.layout.table;

import app.docx.render.shape.Background;
import app.docx.render.shape.BorderLine;

/**
 * A table cell's own properties: its border lines (sides and diagonals), padding, background,
 * vertical alignment of its content ("top", "center", "bottom"), width (type "pct": fiftieths of
 * a percent of the text width) and whether it fits its text.
 */
public class CellBorders {
    public BorderLine left;
    public BorderLine right;
    public BorderLine top;
    public BorderLine bottom;
    public BorderLine diagDown;
    public BorderLine diagUp;
    public CellPadding padding;
    public Background background;
    public ShadingModel shading;
    /**
     * Starts at "top", so a cell that names no alignment keeps its content at the top.
     */
    public String verticalAlign = "top";
    /**
     * With widthType "pct", 5000 is the full text width (5000 / 50 = 100%) and 2500 is half of it.
     */
    public float width;
    public String widthType;
    public boolean autoFit;
}
