/*
 * Adapts a SheetProvider to POI's Sheet interface so formula code can reach rows, cells, the sheet
 * name and the last row number. Row lookups add 1 to POI's 0-based row index before asking the
 * provider, and they wrap the result in a SheetRow. Array-formula regions are kept only in memory.
 * setArrayFormula stores the formula on a region's top-left cell and adds the range to a list,
 * which the isInArrayFormula and getArrayFormulaTopLeft queries scan. Layout, printing, merging,
 * grouping, comment and hyperlink members return null, zero, false or empty arrays, and their
 * setters do nothing.
 */
package app.sheet.formula;

import app.error.SheetException;
import app.sheet.SheetProvider;
import app.sheet.SheetRowProvider;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.formula.eval.NotImplementedException;
import org.apache.poi.ss.usermodel.AutoFilter;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellRange;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Footer;
import org.apache.poi.ss.usermodel.Header;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.SheetConditionalFormatting;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellAddress;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.PaneInformation;
import org.apache.poi.ss.util.SSCellRange;

public class SheetImpl implements Sheet {
    protected SheetProvider rawSheet=null;
/**
 * Filled only by setArrayFormula and never shrunk, so a recorded region stays recorded for this
 * object's lifetime; duplicates are kept but do not change query results.
 */
private List<CellRangeAddress> arrayFormulaRanges;
    public SheetImpl(SheetProvider part) {
        rawSheet=part;
        arrayFormulaRanges = new ArrayList<>();
    }
    /**
     * The caption is compared case-insensitively with "visible" or "show". A null or empty caption
     * counts as not visible. A caption that matches neither this nor "veryHidden" makes both
     * isVisible and isVeryHidden false.
     */
    public boolean isVisible() {
        String cState = rawSheet.getCaption();
        if (TextUtils.isEmpty(cState)) {
            return false;
        }
        return cState.equalsIgnoreCase("visible") || cState.equalsIgnoreCase("show");
    }

    public boolean isVeryHidden() {
        String cState = rawSheet.getCaption();
        if (TextUtils.isEmpty(cState)) {
            return false;
        }
        return cState.equalsIgnoreCase("veryHidden");
    }
    /**
     * Returns 0 without storing the region; merged regions are not tracked, which is why
     * getMergedRegions and getNumMergedRegions report null and 0.
     */
    public int addMergedRegion(CellRangeAddress region) {
        return 0;
    }
    public int addMergedRegionUnsafe(CellRangeAddress region) {
        return 0;
    }

    public void autoSizeColumn(int column) {

    }

    public void autoSizeColumn(int column, boolean useMergedCells) {

    }

    public void createFreezePane(int colSplit, int rowSplit) {

    }

    public void createFreezePane(int colSplit, int rowSplit, int leftmostColumn, int topRow) {

    }

    /**
     * Always returns null, so callers cannot create missing rows through this sheet; getCellRange
     * throws instead when a row is absent.
     */
    public SheetRow createRow(int rowNum) {
        return null;
    }

    public void createSplitPane(int xSplitPos, int ySplitPos, int leftmostColumn, int topRow, int activePane) {

    }

    public CellAddress getActiveCell() {
        return null;
    }

    public boolean getAutobreaks() {
        return false;
    }

    public int[] getColumnBreaks() {
        return new int[0];
    }

    public int getColumnOutlineLevel(int columnIndex) {
        return 0;
    }

    public CellStyle getColumnStyle(int column) {
        return null;
    }

    public int getColumnWidth(int columnIndex) {
        return 0;
    }

    public float getColumnWidthInPixels(int columnIndex) {
        return 0;
    }

    public List<? extends DataValidation> getDataValidations() {
        return null;
    }

    public int getDefaultColumnWidth() {
        return 0;
    }

    public short getDefaultRowHeight() {
        return 0;
    }

    public float getDefaultRowHeightInPoints() {
        return 0;
    }

    public boolean getDisplayGuts() {
        return false;
    }

    public int getFirstRowNum() {
        return 0;
    }

    public boolean getFitToPage() {
        return false;
    }

    public boolean getForceFormulaRecalculation() {
        return false;
    }

    public boolean getHorizontallyCenter() {
        return false;
    }

    public short getLeftCol() {
        return 0;
    }

    /**
     * Delegates to the provider without adjusting the number, unlike getRow, which adds 1 to its
     * argument.
     */
    public int getLastRowNum() {
        return rawSheet.getLastRowNum();
    }

    public double getMargin(short margin) {
        return 0;
    }

    public CellRangeAddress getMergedRegion(int index) {
        return null;
    }

    public List<CellRangeAddress> getMergedRegions() {
        return null;
    }

    public int getNumMergedRegions() {
        return 0;
    }

    public PaneInformation getPaneInformation() {
        return null;
    }

    public int getPhysicalNumberOfRows() {
        return 0;
    }

    public boolean getProtect() {
        return false;
    }

    public CellRangeAddress getRepeatingColumns() {
        return null;
    }

    public CellRangeAddress getRepeatingRows() {
        return null;
    }

    public int[] getRowBreaks() {
        return new int[0];
    }

    public boolean getRowSumsBelow() {
        return false;
    }

    public boolean getRowSumsRight() {
        return false;
    }

    public boolean getScenarioProtect() {
        return false;
    }

    /**
     * The sheet name comes from the provider's getName, whereas visibility is read from
     * getCaption.
     */
    public String getSheetName() {
        return rawSheet.getName();
    }

    public SheetConditionalFormatting getSheetConditionalFormatting() {
        return null;
    }

    public short getTopRow() {
        return 0;
    }

    public boolean getVerticallyCenter() {
        return false;
    }

    /**
     * Returns null, so code reaching the workbook must get it some other way than through this
     * sheet.
     */
    public Workbook getWorkbook() {
        return null;
    }

    public void groupColumn(int fromColumn, int toColumn) {

    }

    public void groupRow(int fromRow, int toRow) {

    }

    public boolean isColumnBroken(int column) {
        return false;
    }

    public boolean isColumnHidden(int columnIndex) {
        return false;
    }

    public boolean isDisplayFormulas() {
        return false;
    }

    public boolean isDisplayGridlines() {
        return false;
    }

    public boolean isDisplayRowColHeadings() {
        return false;
    }

    public boolean isDisplayZeros() {
        return false;
    }

    public boolean isPrintGridlines() {
        return false;
    }

    public boolean isPrintRowAndColumnHeadings() {
        return false;
    }

    public boolean isRightToLeft() {
        return false;
    }

    public boolean isRowBroken(int row) {
        return false;
    }

    public boolean isSelected() {
        return false;
    }

    /**
     * Returns null, as rowIterator does, so rows must be read one by one with getRow.
     */
    public Iterator<Row> iterator() {
        return null;
    }

    /**
     * Converts POI's 0-based row number to the provider's 1-based numbering, so getRow(0) asks for
     * row 1. A SheetException is printed and turned into a null result, which callers must check.
     */
    public SheetRow getRow(int rowNumber) {

        SheetRowProvider rpart=null;
        try {
            rpart=rawSheet.getRowAt(rowNumber+1);
        } catch (SheetException e) {
            e.printStackTrace();
            return null;
        }
        return new SheetRow(this,rpart);
    }

    public void protectSheet(String password) {

    }

    /**
     * getCellRange runs first, so a region with a missing row or cell throws before anything is
     * stored or recorded. Only the top-left cell receives the formula text and range, and the same
     * range object is then added to arrayFormulaRanges.
     */
    public CellRange<? extends Cell> setArrayFormula(String formula, CellRangeAddress range) {

        CellRange<SheetCell> arrayFormulaRange =getCellRange(range);
        SheetCell mainArrayFormulaCell = arrayFormulaRange.getTopLeftCell();
        mainArrayFormulaCell.setArrayFormulaRef(formula, range);
        arrayFormulaRanges.add(range);
        return arrayFormulaRange;
    }
/**
 * Collects the cells row by row and left to right, the order SSCellRange.create expects. For B2:C3
 * (rows 1 to 2, columns 1 to 2) height and width are both 2, giving four cells B2, C2, B3, C3. The
 * row is fetched again for every cell.
 */
private CellRange<SheetCell> getCellRange( CellRangeAddress region) {
    int firstRow = region.getFirstRow();
    int firstColumn = region.getFirstColumn();
    int lastRow = region.getLastRow();
    int lastColumn = region.getLastColumn();

    int height = lastRow - firstRow + 1;
    int width = lastColumn - firstColumn + 1;
    List<SheetCell> temp = new ArrayList<SheetCell>(height * width);
    for (int rowIn = firstRow; rowIn <= lastRow; rowIn++) {
        for (int colIn = firstColumn; colIn <= lastColumn; colIn++) {
            SheetRow row = getRow(rowIn);
            // Missing rows and cells cannot be created here, so either absence throws
            // NotImplementedException rather than returning a partial range.
            if(row==null) {
                throw new NotImplementedException(SheetImpl.class.getSimpleName()+"::getCellRange->createRow");
            }
            SheetCell cell = row.getCell(colIn);
            if(cell==null){
                throw new NotImplementedException(SheetImpl.class.getSimpleName()+"::getCellRange->createCell");
            }
            temp.add(cell);

        }
    }
    return SSCellRange.create(firstRow, firstColumn, height, width, temp, SheetCell.class);
}
    /**
     * Returns null and leaves arrayFormulaRanges unchanged.
     */
    public CellRange<? extends Cell> removeArrayFormula(Cell cell) {
        return null;
    }

    public void removeColumnBreak(int column) {

    }

    public void removeMergedRegion(int index) {

    }

    public void removeMergedRegions(Collection<Integer> indices) {

    }

    public void removeRow(Row row) {

    }

    public void removeRowBreak(int row) {

    }

    public Iterator<Row> rowIterator() {
        return null;
    }

    public void setActiveCell(CellAddress address) {

    }

    public void setAutobreaks(boolean value) {

    }

    public void setColumnBreak(int column) {

    }

    public void setColumnGroupCollapsed(int columnNumber, boolean collapsed) {

    }

    public void setColumnHidden(int columnIndex, boolean hidden) {

    }

    public void setColumnWidth(int columnIndex, int width) {

    }

    public void setDefaultColumnStyle(int column, CellStyle style) {

    }

    public void setDefaultColumnWidth(int width) {

    }

    public void setDefaultRowHeight(short height) {

    }

    public void setDefaultRowHeightInPoints(float height) {

    }

    public void setDisplayFormulas(boolean show) {

    }

    public void setDisplayGridlines(boolean show) {

    }

    public void setDisplayGuts(boolean value) {

    }

    public void setDisplayRowColHeadings(boolean show) {

    }

    public void setDisplayZeros(boolean show) {

    }

    public void setFitToPage(boolean b) {

    }

    public void setForceFormulaRecalculation(boolean value) {

    }

    public void setHorizontallyCenter(boolean value) {

    }

    public void setMargin(short margin, double size) {

    }

    public void setPrintGridlines(boolean show) {

    }

    public void setPrintRowAndColumnHeadings(boolean b) {

    }

    public void setRepeatingColumns(CellRangeAddress range) {

    }

    public void setRepeatingRows(CellRangeAddress rowRangeRef) {

    }

    public void setRightToLeft(boolean value) {

    }

    public void setRowBreak(int row) {

    }

    public void setRowGroupCollapsed(int row, boolean collapse) {

    }

    public void setRowSumsBelow(boolean value) {

    }

    public void setRowSumsRight(boolean value) {

    }

    public void setSelected(boolean value) {

    }

    public void setVerticallyCenter(boolean value) {

    }

    public void setZoom(int scale) {

    }

    public void shiftColumns(int startColumn, int endColumn, int n) {

    }

    public void shiftRows(int startRow, int endRow, int n) {

    }

    public void shiftRows(int startRow, int endRow, int n, boolean copyRowHeight, boolean resetOriginalRowHeight) {

    }

    public void showInPane(int toprow, int leftcol) {

    }

    public void ungroupColumn(int fromColumn, int toColumn) {

    }

    public void ungroupRow(int fromRow, int toRow) {

    }

    public void validateMergedRegions() {

    }
    /**
     * Linear scan of all recorded ranges using the cell's 0-based row and column; a cell outside
     * every range, including when no formula was set, gives false.
     */
    boolean isInArrayFormula(SheetCell localSheetCell) {
        for (CellRangeAddress elem : arrayFormulaRanges) {
            if (elem.isInRange(localSheetCell.getRowIndex(), localSheetCell.getColumnIndex())) {
                return true;
            }
        }
        return false;
    }



    /**
     * Uses the first recorded range, in insertion order, that contains the cell. It returns the
     * cell at that range's first row and column, fetched again through getRow, or null when no
     * range contains the cell.
     */
    SheetCell getArrayFormulaTopLeft(SheetCell localSheetCell) {
        for (CellRangeAddress elem : arrayFormulaRanges) {
            if (elem.isInRange(localSheetCell.getRowIndex(), localSheetCell.getColumnIndex())) {
                SheetCell arrayFormulaMaster = getRow(elem.getFirstRow()).getCell(elem.getFirstColumn());
                return arrayFormulaMaster;
            }
        }
        return null;
    }

    /** Whether the cell at the 0-based row and column is in a recorded array-formula region. */
    boolean isInArrayFormula(int rowIndex, int columnIndex) {
        for (CellRangeAddress elem : arrayFormulaRanges) {
            if (elem.isInRange(rowIndex, columnIndex)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Print setup, header, footer, comments, drawings, validation, auto-filter and hyperlink
     * accessors return null, and addValidationData does nothing.
     */
    public PrintSetup getPrintSetup() {
        return null;
    }

    public Header getHeader() {
        return null;
    }

    public Footer getFooter() {
        return null;
    }

    public Comment getCellComment(CellAddress ref) {
        return null;
    }

    public Map<CellAddress, ? extends Comment> getCellComments() {
        return null;
    }

    public Drawing<?> getDrawingPatriarch() {
        return null;
    }

    public Drawing<?> createDrawingPatriarch() {
        return null;
    }

    public DataValidationHelper getDataValidationHelper() {
        return null;
    }

    public void addValidationData(DataValidation dataValidation) {

    }

    public AutoFilter setAutoFilter(CellRangeAddress range) {
        return null;
    }

    public Hyperlink getHyperlink(int row, int column) {
        return null;
    }

    public Hyperlink getHyperlink(CellAddress addr) {
        return null;
    }

    /**
     * Returns null rather than an empty list, so callers must check before iterating.
     */
    public List<? extends Hyperlink> getHyperlinkList() {
        return null;
    }
}
