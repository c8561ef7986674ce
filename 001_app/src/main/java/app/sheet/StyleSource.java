package app.sheet;

/** A workbook loader that holds the cell styles and the shared (rich) strings its sheets show. */
public interface StyleSource {
    /**
     * Both belong to the workbook and are shared by all its sheets.
     */
    CellStyles getStyles();

    RichTextTable getRichText();
}
