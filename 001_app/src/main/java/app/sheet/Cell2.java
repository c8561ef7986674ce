package app.sheet;

import app.sheet.modify.CellModifyRequest;

import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Cell view shared by the sheet readers, covering value, formula, style index and the range of a
 * merged area.
 */
public interface Cell2 {

    /**
     * Index into the cell style table; HtmlSheetAdapter resolves such indexes through
     * getCellStyle.
     */
    public void setXfIndex(int ixfe);

    /** The column the cell's row keeps it under. */
    default int getIndex() {
        return getCol();
    }

    /** The cell's text as read; empty for a cell with none. */
    default String getText() {
        return getValue();
    }

    /** The first and last columns the cell's text may spill over (-1: none that way). */
    int getLeft();

    void setLeft(int left);

    int getRight();

    void setRight(int right);

    /** The style of the cell's row (its s attribute), for a cell without one of its own. */
    void setRowStyle(String rowStyle);

    public int getXfIndex();

    public void setFormula(String formula);

    void setRow(int row);

    int getRow();

    void setCol(int col);

    int getCol();

    public void removeFormula();

    void setLastCol(int col);

    int getLastCol();

    void setLastRow(int row);

    int getLastRow();

    public void setValue(String formulaValue);

    String getStringResult();

    /** The cell's value as stored (a shared string index, a number's text, a formula's last result). */
    String getValue();

    void setStringResult(String stringContent);

    double getNumericValue();

    String getDisplayValue();

    String getFormulaString();

    void setCellType(int cellType);

    int getResultType();

    /**
     * Sets type and value together so they cannot disagree.
     */
    public void setTypeAndValue(int cellType, String formulaValue);

    void applyUpdate(ExcelReaderContext context, CellModifyRequest request);

    /**
     * Edits to a cell can be applied to the copy returned here.
     */
    Cell2 clone();

    interface CellCallback {
        void apply(ExcelReaderContext context, Cell2 cell, CellModifyRequest request);
    }

    app.sheet.formula.Cell2 getFormula();

    boolean accept(SheetReader visitor);

    CellRangeAddress getArrayFormulaRange();

    int getCachedFormulaResultType();


    /** The shared string index of a cell that shows one (as text); null for other cells. */
    default String getIndexText() {
        return null;
    }

    /** The key the laid-out text of a shared string is kept under for this cell: its format. */
    default int getKey() {
        return getXfIndex();
    }

    /** Layout options of the cell's text (0: as the style says). */
    default int getOptions() {
        return 0;
    }

    /** The cell's column, as getCol. */
    default int getColumn() {
        return getCol();
    }

    /** The index of the cell's style among the sheet XML's cellXfs; a cell read from XML keeps it as its format index. */
    default int getXssfStyleId() {
        return getXfIndex();
    }

    default void setXssfStyleId(int styleId) {
        setXfIndex(styleId);
    }
}
