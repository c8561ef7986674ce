package app.sheet.formula;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ss.formula.eval.NotImplementedException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import app.sheet.SheetRowProvider;

/**
 * A row of a SheetImpl for POI: the provider's row (1-based rows and columns) seen 0-based. Rows
 * and cells are only read; creating or changing them is not done here.
 */
public class SheetRow implements Row {

    private final SheetImpl sheet;
    private final SheetRowProvider row;

    public SheetRow(SheetImpl sheet, SheetRowProvider row) {
        this.sheet = sheet;
        this.row = row;
    }

    /** The cell at the 0-based column, or null when the row has none there. */
    @Override
    public SheetCell getCell(int cellnum) {
        // POI's 0-based column becomes the provider's 1-based one. A row without a provider has no
        // cells.
        app.sheet.Cell2 cell = row == null ? null : row.getCell(cellnum + 1);
        return cell == null ? null : new SheetCell(this, cell);
    }

    @Override
    public Cell getCell(int cellnum, MissingCellPolicy policy) {
        SheetCell cell = getCell(cellnum);
        if (cell == null && policy == MissingCellPolicy.CREATE_NULL_AS_BLANK) {
            // CREATE_NULL_AS_BLANK would need a new cell, which this row never makes; it throws
            // instead.
            throw new NotImplementedException(SheetRow.class.getSimpleName() + "::getCell->createCell");
        }
        // Under RETURN_BLANK_AS_NULL a blank cell counts as missing.
        if (cell != null && policy == MissingCellPolicy.RETURN_BLANK_AS_NULL && cell.getCellTypeEnum() == CellType.BLANK) {
            return null;
        }
        return cell;
    }

    @Override
    public int getRowNum() {
        // -1 when there is no provider row; otherwise row 1 becomes 0.
        return row == null ? -1 : row.getRowIndex() - 1;
    }

    @Override
    public Sheet getSheet() {
        return sheet;
    }

    /** The 0-based columns of the row's cells, in order. */
    private List<Integer> columns() {
        List<Integer> columns = new ArrayList<Integer>();
        if (row == null) {
            return columns;
        }
        // Every column up to the sheet's column count is probed, so the cost grows with the
        // sheet's width. First, last, count and the iterator each repeat this scan.
        int last = sheet.rawSheet.getColumnCount();
        for (int col = 1; col <= last; col++) {
            if (row.getCell(col) != null) {
                columns.add(col - 1);
            }
        }
        return columns;
    }

    @Override
    public short getFirstCellNum() {
        List<Integer> columns = columns();
        // -1 for a row without cells. Cells in columns 2 and 5 (from 1) give 1.
        return (short) (columns.isEmpty() ? -1 : columns.get(0));
    }

    /** One past the last column with a cell, as POI counts it. */
    @Override
    public short getLastCellNum() {
        List<Integer> columns = columns();
        // The same cells give 5: the last 0-based column, 4, plus one. Empty gives -1.
        return (short) (columns.isEmpty() ? -1 : columns.get(columns.size() - 1) + 1);
    }

    @Override
    public int getPhysicalNumberOfCells() {
        return columns().size();
    }

    @Override
    public Iterator<Cell> cellIterator() {
        // The cells are gathered up front, so the iterator runs over a list made at the call.
        List<Cell> cells = new ArrayList<Cell>();
        for (int col : columns()) {
            cells.add(getCell(col));
        }
        return cells.iterator();
    }

    @Override
    public Iterator<Cell> iterator() {
        return cellIterator();
    }

    @Override
    public boolean getZeroHeight() {
        return row != null && row.isHidden();
    }

    /** The height in points; the provider keeps it in pixels at 96 dpi. */
    @Override
    public float getHeightInPoints() {
        // 20 px becomes 15 pt.
        return row == null ? 0 : row.getHeight() * 72f / 96f;
    }

    @Override
    public short getHeight() {
        // In twips: 15 pt becomes 300. The cast truncates any fraction.
        return (short) (getHeightInPoints() * 20);
    }

    @Override
    public boolean isFormatted() {
        // Rows keep no style or outline.
        return false;
    }

    @Override
    public CellStyle getRowStyle() {
        return null;
    }

    @Override
    public int getOutlineLevel() {
        return 0;
    }

    @Override
    public Cell createCell(int column) {
        // Rows cannot be changed here; all these throw.
        throw new NotImplementedException(SheetRow.class.getSimpleName() + "::createCell");
    }

    @Override
    public Cell createCell(int column, int type) {
        throw new NotImplementedException(SheetRow.class.getSimpleName() + "::createCell");
    }

    @Override
    public Cell createCell(int column, CellType type) {
        throw new NotImplementedException(SheetRow.class.getSimpleName() + "::createCell");
    }

    @Override
    public void removeCell(Cell cell) {
        throw new NotImplementedException(SheetRow.class.getSimpleName() + "::removeCell");
    }

    @Override
    public void setRowNum(int rowNum) {
        throw new NotImplementedException(SheetRow.class.getSimpleName() + "::setRowNum");
    }

    @Override
    public void setHeight(short height) {
        throw new NotImplementedException(SheetRow.class.getSimpleName() + "::setHeight");
    }

    @Override
    public void setZeroHeight(boolean zHeight) {
        throw new NotImplementedException(SheetRow.class.getSimpleName() + "::setZeroHeight");
    }

    @Override
    public void setHeightInPoints(float height) {
        throw new NotImplementedException(SheetRow.class.getSimpleName() + "::setHeightInPoints");
    }

    @Override
    public void setRowStyle(CellStyle style) {
        throw new NotImplementedException(SheetRow.class.getSimpleName() + "::setRowStyle");
    }
}
