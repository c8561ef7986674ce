package app.sheet.modify;

/**
 * Applies a cell edit's style part (font, fill, border) to the style table that holds it.
 */
public interface CellStyleInfo {
    void apply(CellModifyRequest request);
}
