/*
 * Wraps one spreadsheet cell so the Apache POI formula evaluator can read it. It turns the cell's
 * 1-based row and column into POI's 0-based indices and maps stored result types through
 * CellTypeMapper. Values are read from the wrapped cell on every call. The owning EvalSheet
 * supplies the lookup for index-typed strings, array-formula region checks and the master cells of
 * shared formulas. Shared formulas become per-cell text by parsing the master's formula into
 * tokens, shifting relative references with POI's SharedFormula and rendering the tokens back to a
 * string.
 */
package app.sheet.formula;

import app.sheet.Cell2;
import app.sheet.CellTypeMapper;

import android.text.TextUtils;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.formula.EvaluationCell;
import org.apache.poi.ss.formula.EvaluationSheet;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaRenderer;
import org.apache.poi.ss.formula.FormulaType;
import org.apache.poi.ss.formula.SharedFormula;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressBase;

public class CellImpl implements EvaluationCell {
    EvalSheet sheet= null;
    Cell2 cell=null;
    /**
     * Both references are kept as given; every value getter reads the wrapped cell, so it must be
     * non-null before any of them is called.
     */
    public CellImpl(Cell2 part,EvalSheet sheet) {
        this.cell=part;
        this.sheet=sheet;
    }


    public CellRangeAddress getArrayFormulaRange() { return cell.getArrayFormulaRange(); }

    @Override public boolean getBooleanCellValue() { return false; }

    /**
     * Formula cells report their cached result type here, while getCellType reports getResultType;
     * the int forms are the mapped CellType's getCode.
     */
    @Override public int getCachedFormulaResultType() { return CellTypeMapper.toCellType(cell.getCachedFormulaResultType()).getCode(); }

    @Override public CellType getCachedFormulaResultTypeEnum() { return CellTypeMapper.toCellType(cell.getCachedFormulaResultType()); }

    @Override public int getCellType() { return CellTypeMapper.toCellType(cell.getResultType()).getCode(); }

    @Override public CellType getCellTypeEnum() { return CellTypeMapper.toCellType(cell.getResultType()); }

    /**
     * The wrapped cell counts columns from 1 and POI counts from 0, so column 1 (A) becomes index
     * 0; getRowIndex shifts rows the same way.
     */
    @Override public int getColumnIndex() { return cell.getColumn()-1; }

    /**
     * Returns the wrapped cell, so two wrappers around the same cell are seen as one cell by the
     * evaluator's caching.
     */
    @Override
    public Object getIdentityKey() {
        return this.cell;
    }

    @Override public int getErrorCellValue() { return 0; }

    @Override public double getNumericCellValue() { return cell.getNumericValue(); }


    @Override public int getRowIndex() { return cell.getRow()-1; }

    @Override
    public EvaluationSheet getSheet() {
        return this.sheet;
    }

    @Override public String getStringCellValue() {
        String text=cell.getValue();
        // type code 4: the value is an index into the shared strings
        if(4==cell.getResultType()&&!TextUtils.isEmpty(cell.getValue())){
            // Integer.valueOf throws NumberFormatException if the stored value is not a decimal
            // integer; the isEmpty test only rules out null and empty text.
            int index=Integer.valueOf(cell.getValue());
            text=sheet.rawSheet.getColumnName(index);
        }
        // Null from either source becomes an empty string, so callers never get null.
        if(text==null){
            text="";
        }
        return text;
    }

    public boolean isPartOfArrayFormulaGroup() { return sheet.isInArrayFormula(getRowIndex(), getColumnIndex()); }

    /**
     * Returns null for a cell without formula data. A shared formula that is not flagged as a data
     * table is rendered for this cell's position and written back into the formula object before
     * it is returned. Any other kind returns the stored text unchanged.
     */
    protected String getFormula(ParsingWorkbook wb) {
        app.sheet.formula.Cell2 c =this.cell.getFormula();
        if(c==null){
            return null;
        }

        if(c.getFormulaKind() == app.sheet.formula.Cell2.FormulaKind.SHARED&&!c.isDataTableFlag()) {
            String sfFormula= renderSharedFormula(((int) c.getSharedIndexLong()),wb);
            c.setFormula(sfFormula);
            return sfFormula;

        } else {
            return c.getFormula();
        }
    }
    /**
     * The parameter is the shared-formula index used to find the master. The shift is measured
     * from the top-left of the master's reference range. With reference B2:B5 and this cell at row
     * index 3, column index 1, the shift is 2 rows and 0 columns, so a relative A2 in the master
     * text becomes A4.
     */
    private String renderSharedFormula(int sheetIndex, ParsingWorkbook wb) {
        app.sheet.formula.Cell2 master=sheet.rawSheet.getSharedFormulaCell(sheetIndex);
        if (master == null) {
            throw new IllegalStateException("Master cell of a shared formula with sid=" + sheetIndex + " was not found");
        }

        String sharedFormula=master.getArrayRef();
        CellRangeAddressBase rangeAddress = CellRangeAddress.valueOf(master.getReference());
        int columnIndex1 = getColumnIndex();
        int rowIndex1 = getRowIndex();

        SharedFormula sf = new SharedFormula(SpreadsheetVersion.EXCEL2007);

        Ptg[] ptgs = FormulaParser.parse(sharedFormula, wb, FormulaType.CELL, sheet.rawSheet.getSheetIndex(), getRowIndex());

        Ptg[] fmla= sf.convertSharedFormulas(ptgs,rowIndex1-rangeAddress.getFirstRow(),columnIndex1-rangeAddress.getFirstColumn());

        return FormulaRenderer.toFormulaString(wb, fmla);
    }

    /**
     * Unlike renderSharedFormula, this passes this cell's absolute row and column index as the
     * shift, uses EXCEL97 limits and stores nothing. A cell at row index 3, column index 1 moves
     * each relative reference down 3 rows and right 1 column.
     */
    public String getFormula(int sharedIndex, ParsingWorkbook wb) {
        app.sheet.formula.Cell2 master=sheet.rawSheet.getSharedFormulaCell(sharedIndex);
        if (master == null) {
            throw new IllegalStateException("Master cell of a shared formula with sid=" + sharedIndex + " was not found");
        }
        final int rowIx = this.getRowIndex();
        final int colIx = this.getColumnIndex();
        String sharedFormula=master.getArrayRef();

        SharedFormula sf = new SharedFormula(SpreadsheetVersion.EXCEL97);

        Ptg[] ptgs = FormulaParser.parse(sharedFormula, wb, FormulaType.CELL, sheet.rawSheet.getSheetIndex(), getRowIndex());

        Ptg[] fmla= sf.convertSharedFormulas(ptgs,rowIx,colIx);

        return FormulaRenderer.toFormulaString(wb, fmla);
    }
}
