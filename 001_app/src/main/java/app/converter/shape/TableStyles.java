package app.converter.shape;

import app.docx.render.shape.Background;

/** A table's style: its background and the parts that format the whole table, its bands, edges and corners. */
public class TableStyles {
    public Background background;
    /**
     * Parts the style does not define stay null. TableStyleBand.inherit can fill a part's unset
     * fields from wholeTable.
     */
    public TableStyleBand wholeTable;
    public TableStyleBand band1H;
    public TableStyleBand band2H;
    public TableStyleBand band1V;
    public TableStyleBand band2V;
    public TableStyleBand firstRow;
    public TableStyleBand lastRow;
    public TableStyleBand firstCol;
    public TableStyleBand lastCol;
    public TableStyleBand neCell;
    public TableStyleBand nwCell;
    public TableStyleBand seCell;
    public TableStyleBand swCell;
}
