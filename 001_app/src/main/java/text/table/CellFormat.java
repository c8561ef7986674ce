package text.table;

import app.docx.render.shape.Background;
import app.docx.render.shape.BorderLine;

/** The fill and outline a table style gives one part of a table (a row, a column, a band, the whole table). */
public class CellFormat {
    /**
     * Fill of the part's cells; border below is their outline.
     */
    public Background background;
    public BorderLine border;
}
