package app.sheet;

import app.office.sheet.edit.XfStyle;

/**
 * Told of the entries a style edit adds to a binary workbook's style sheet: a font, fill or border,
 * then the cell format that uses it.
 */
public interface StyleEntryListener {
    void onCreateFont(CellStyles.FontStyle texts);

    void onCreateFill(CellStyles.FillStyle texts);

    void onCreateBorder(CellStyles.BorderStyle style);

    /**
     * Told after the font, fill or border the format uses.
     */
    void onCreateXf(XfStyle style);
}
