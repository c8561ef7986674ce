package app.sheet.modify;

import app.error.SheetException;

/**
 * Applies a cell edit's style part (font, fill, border) to the style table that holds it.
 */
public interface CellStyleInfo {
    /**
     * Throws SheetException when the style part cannot be applied.
     */
    boolean apply(CellModifyRequest request) throws SheetException;
}
