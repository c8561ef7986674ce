package app.sheet.formula;

import java.util.Calendar;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.ss.formula.eval.NotImplementedException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellAddress;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.NumberToTextConverter;

import android.text.TextUtils;

import app.sheet.CellTypeMapper;

/**
 * A cell of a SheetRow for POI: the sheet reader's cell (1-based row and column, type codes as
 * CellTypes keeps them) seen 0-based. Values and formulas are read from and written to that cell;
 * styles, comments and hyperlinks are not kept here.
 */
public class SheetCell implements Cell {

    private final SheetRow row;
    private final app.sheet.Cell2 cell;

    public SheetCell(SheetRow row, app.sheet.Cell2 cell) {
        this.row = row;
        this.cell = cell;
    }

    private SheetImpl sheet() {
        // The row's sheet must be a SheetImpl, or the cast fails.
        return (SheetImpl) row.getSheet();
    }

    /** Makes this cell the first of an array formula over range. */
    public void setArrayFormulaRef(String formula, CellRangeAddress range) {
        cell.setFormula(formula);
        Cell2 f = cell.getFormula();
        // Only the formula text is set when the cell has no formula node after setFormula.
        if (f != null) {
            f.setFormulaKind("array");
            // The range is kept as text, such as "B2:C4".
            f.setReference(range.formatAsString());
        }
    }

    @Override
    public int getColumnIndex() {
        // The reader counts from 1, POI from 0: column 1 becomes 0.
        return cell.getCol() - 1;
    }

    @Override
    public int getRowIndex() {
        return cell.getRow() - 1;
    }

    @Override
    public Sheet getSheet() {
        return row.getSheet();
    }

    @Override
    public Row getRow() {
        return row;
    }

    @Override
    public CellType getCellTypeEnum() {
        return CellTypeMapper.toCellType(cell.getResultType());
    }

    @Override
    public int getCellType() {
        return getCellTypeEnum().getCode();
    }

    @Override
    public CellType getCachedFormulaResultTypeEnum() {
        return CellTypeMapper.toCellType(cell.getCachedFormulaResultType());
    }

    @Override
    public int getCachedFormulaResultType() {
        return getCachedFormulaResultTypeEnum().getCode();
    }

    @Override
    public void setCellValue(double value) {
        // Numbers are kept as text with type 2: 2.5 becomes "2.5".
        cell.setTypeAndValue(2, NumberToTextConverter.toText(value));
    }

    @Override
    public void setCellValue(Date value) {
        // Dates become Excel serial numbers in the 1900 system.
        setCellValue(DateUtil.getExcelDate(value));
    }

    @Override
    public void setCellValue(Calendar value) {
        // false selects the 1900 date system, not 1904.
        setCellValue(DateUtil.getExcelDate(value, false));
    }

    @Override
    public void setCellValue(RichTextString value) {
        // A null rich string passes on null text.
        setCellValue(value == null ? null : value.getString());
    }

    @Override
    public void setCellValue(String value) {
        // Type 5 is read back as the text itself, unlike type 4, whose value is an index.
        cell.setTypeAndValue(5, value);
    }

    @Override
    public void setCellValue(boolean value) {
        // Kept as "1" or "0", which getBooleanCellValue reads back.
        cell.setTypeAndValue(1, value ? "1" : "0");
    }

    @Override
    public void setCellErrorValue(byte value) {
        // The code must be one FormulaError knows; its text, such as "#DIV/0!", is stored.
        cell.setTypeAndValue(3, FormulaError.forInt(value).getString());
    }

    @Override
    public void setCellFormula(String formula) {
        cell.setFormula(formula);
    }

    @Override
    public String getCellFormula() {
        return cell.getFormulaString();
    }

    @Override
    public double getNumericCellValue() {
        return cell.getNumericValue();
    }

    @Override
    public Date getDateCellValue() {
        return DateUtil.getJavaDate(getNumericCellValue());
    }

    /** The text; a shared string cell's is looked up by its index. */
    @Override
    public String getStringCellValue() {
        String text = cell.getValue();
        if (4 == cell.getResultType() && !TextUtils.isEmpty(text)) {
            // A type 4 value is an index and is parsed as an int; a value that is not a number
            // throws NumberFormatException.
            text = sheet().rawSheet.getColumnName(Integer.parseInt(text));
        }
        // A cell without a value reads as "".
        return text == null ? "" : text;
    }

    @Override
    public RichTextString getRichStringCellValue() {
        return new HSSFRichTextString(getStringCellValue());
    }

    @Override
    public boolean getBooleanCellValue() {
        String value = cell.getValue();
        // True only for "1" or "true" in any case; anything else is false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    @Override
    public byte getErrorCellValue() {
        // The stored text must match a FormulaError string.
        return FormulaError.forString(cell.getValue()).getCode();
    }

    @Override
    public CellAddress getAddress() {
        return new CellAddress(getRowIndex(), getColumnIndex());
    }

    @Override
    public CellRangeAddress getArrayFormulaRange() {
        return cell.getArrayFormulaRange();
    }

    @Override
    public boolean isPartOfArrayFormulaGroup() {
        return sheet().isInArrayFormula(this);
    }

    @Override
    public void setCellType(int cellType) {
        // Type, style, comment and hyperlink changes are not supported and throw.
        throw new NotImplementedException(SheetCell.class.getSimpleName() + "::setCellType");
    }

    @Override
    public void setCellType(CellType cellType) {
        throw new NotImplementedException(SheetCell.class.getSimpleName() + "::setCellType");
    }

    @Override
    public void setCellStyle(CellStyle style) {
        throw new NotImplementedException(SheetCell.class.getSimpleName() + "::setCellStyle");
    }

    @Override
    public CellStyle getCellStyle() {
        throw new NotImplementedException(SheetCell.class.getSimpleName() + "::getCellStyle");
    }

    @Override
    public void setAsActiveCell() {
        throw new NotImplementedException(SheetCell.class.getSimpleName() + "::setAsActiveCell");
    }

    @Override
    public void setCellComment(Comment comment) {
        throw new NotImplementedException(SheetCell.class.getSimpleName() + "::setCellComment");
    }

    @Override
    public Comment getCellComment() {
        return null;
    }

    /**
     * No comment is kept, so there is nothing to remove.
     */
    @Override
    public void removeCellComment() {
    }

    @Override
    public Hyperlink getHyperlink() {
        return null;
    }

    @Override
    public void setHyperlink(Hyperlink link) {
        throw new NotImplementedException(SheetCell.class.getSimpleName() + "::setHyperlink");
    }

    @Override
    public void removeHyperlink() {
    }
}
