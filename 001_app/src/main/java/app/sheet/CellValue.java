/*
 * A mutable spreadsheet cell that keeps a raw string value, an integer type code, an optional
 * formula object, its row and column bounds and a style index, all reached through the
 * app.sheet.Cell2 interface. Reads such as the display text, the numeric value and the result type
 * are all derived from value, cellType and whether a formula is present. Edits come in through
 * applyUpdate, which picks one of three inner callbacks from the request's update type and the
 * cell's current result type. The chosen callback then rewrites the value, type, formula or style
 * index, and some branches first let the request's processor approve the change.
 */
package app.sheet;

import android.text.TextUtils;

import app.sheet.formula.Cell2;
import app.sheet.modify.CellModifyRequest;
import app.sheet.type.CellTypes;
import app.log.Log2;

import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Cloneable is implemented so that clone can use Object.clone; every field is copied by the
 * shallow copy, and only the formula object is replaced afterwards.
 */
public class CellValue implements app.sheet.Cell2,Cloneable {

    private static final String LOG_TAG = "CellInfo";

    public String value = null;
    /**
     * New cells start with type code 8 and no value until setTypeAndValue or setCellType changes
     * them.
     */
    public int cellType = 8;
    public Cell2 formula = null;
    public int col = 0;
    /**
     * Row and the last row, last column and style index start at -1 until a setter fills them in,
     * while col starts at 0.
     */
    public int row = -1;
    public int lastCol = -1;
    public int lastRow = -1;
    public int xfIndex = -1;

    /**
     * Kept apart from value: it is only stored by setStringResult and returned by getStringResult,
     * and nothing else here reads it.
     */
    public String stringResult = null;
    public int left = -1;
    public int right = -1;
    public String rowStyle = null;

    @Override
    public int getLeft() {
        return left;
    }

    @Override
    public void setLeft(int left) {
        this.left = left;
    }

    @Override
    public int getRight() {
        return right;
    }

    @Override
    public void setRight(int right) {
        this.right = right;
    }

    @Override
    public void setRowStyle(String rowStyle) {
        this.rowStyle = rowStyle;
    }

    @Override
    public int getRow()
    {
        return this.row;
    }

    @Override
    public void setCol(int col)
    {
        this.col = col;
    }

    @Override
    public void setLastCol(int lastCol)
    {
        this.lastCol = lastCol;
    }

    @Override
    public int getLastCol()
    {
        return this.lastCol;
    }

    @Override
    public void setCellType(int type)
    {
        this.cellType = type;
    }

    @Override
    public int getXfIndex()
    {
        return this.xfIndex;
    }

    /**
     * Unlike getResultType, this returns the stored cellType rather than 7, so it can report what
     * type the formula's result has.
     */
    @Override
    public int getCachedFormulaResultType()
    {
        if(this.formula == null){
            throw new IllegalArgumentException("Only formula cells have cached results");
        }
        return this.getCellType();
    }

    @Override
    public int getCol()
    {
        return this.col;
    }

    @Override
    public int getResultType()
    {
        // a cell holding a formula always reports the formula type (7)
        if(this.formula != null){
            return 7;
        }
        return this.getCellType();
    }

    @Override
    public String getStringResult()
    {
        return this.stringResult;
    }

    @Override
    public String getDisplayValue()
    {

        // Null and empty values are returned unchanged. Otherwise "1" and "0" display as TRUE and
        // FALSE for a boolean cell (type 1); other cells show their value as is.
        if(TextUtils.isEmpty(this.value)){
            return this.value;
        }

        if(this.cellType == 1 && this.value.equalsIgnoreCase("1")){
            return "TRUE";
        }

        if(this.cellType == 1 && this.value.equalsIgnoreCase("0")){
            return "FALSE";
        }
        return this.value;
    }

    @Override
    public double getNumericValue()
    {
        // A null or empty value reads as 0, so a cleared cell counts as zero.
        if(TextUtils.isEmpty(this.value)){
            return 0;
        }
        // Double.parseDouble throws NumberFormatException for non-numeric text, so callers should
        // only use this on cells whose value holds a number.
        return Double.parseDouble(this.value);
    }

    @Override
    public void removeFormula()
    {
        this.formula = null;
    }

    @Override
    public void setLastRow(int lastRow)
    {
        this.lastRow = lastRow;
    }

    @Override
    public void setXfIndex(int xf)
    {
        this.xfIndex = xf;
    }

    @Override
    public void setStringResult(String result)
    {
        this.stringResult = result;
    }

    @Override
    public String getFormulaString()
    {
        return this.formula != null ? this.formula.getFormula() : null;
    }

    @Override
    public app.sheet.Cell2 clone()
    {
        CellValue cell2 = null;
        try {
            // If the copy fails, the stack trace is printed and null is returned.
            cell2 = (CellValue) super.clone();
            // The formula is deep-copied whenever this cell holds one, so the copy never shares
            // the same Cell2 instance as this cell.
            if(this.formula != null){
                cell2.formula = this.formula.clone();
            }
        } catch (CloneNotSupportedException e1) {
            e1.printStackTrace();
        }
        return cell2;
    }

    /**
     * Throws when there is no formula, or when the formula is not of kind ARRAY or has no
     * reference. A reference such as "A1:B3" is parsed by CellRangeAddress.valueOf into rows 0 to
     * 2 and columns 0 to 1; if parsing throws, the error is printed and null is returned.
     */
    @Override
    public CellRangeAddress getArrayFormulaRange()
    {
        if(this.formula == null){
            throw new IllegalArgumentException("invalid array formula.");
        }
        if(this.formula.getFormulaKind() == Cell2.FormulaKind.ARRAY && this.formula.hasReference()){
            try{
                return CellRangeAddress.valueOf(this.formula.getReference());
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        else{
            throw new IllegalArgumentException("invalid array formula.");
        }
        return null;
    }


    @Override
    public Cell2 getFormula()
    {
        return this.formula;
    }

    @Override
    public void setRow(int row)
    {
        this.row = row;
    }

    @Override
    public int getLastRow()
    {
        return this.lastRow;
    }

    @Override
    public void applyUpdate(ExcelReaderContext context, CellModifyRequest request)
    {
        app.sheet.Cell2.CellCallback callback = null;

        // Content edits are routed by whether a formula is present, since getResultType returns 7
        // exactly when formula is non-null. Font, fill and border edits go to StyleUpdater, and
        // any other update type leaves the cell unchanged.
        if(request.getUpdateType() == CellModifyRequest.UpdateType.CONTENT){
            if(this.getResultType() == 7){
                callback = new FormulaOrContentUpdater();
            }
            else{
                callback = new ContentUpdater();
            }
        }
        else if(request.getUpdateType() == CellModifyRequest.UpdateType.FONT_STYLE || request.getUpdateType() == CellModifyRequest.UpdateType.FILL_STYLE ||
                request.getUpdateType() == CellModifyRequest.UpdateType.BORDER_STYLE){
            callback = new StyleUpdater();
        }
        if(callback != null){
            // The cell passed to the callback is this instance, so inside the callbacks cell and
            // CellValue.this refer to the same object.
            callback.apply(context, this, request);
        }
    }

    @Override
    public void setValue(String value)
    {
        this.value = value;
    }

    @Override
    public String getValue()
    {
        return this.value;
    }

    @Override
    public void setTypeAndValue(int type, String value)
    {
        this.cellType = type;
        this.value = value;
    }

    @Override
    public void setFormula(String formula)
    {
        // The formula object is created on first use and reused after that, so a later call only
        // replaces its text; cellType is not touched here.
        if(this.formula == null){
            this.formula = new Cell2();
        }
        this.formula.setFormula(formula);
    }

    private int getCellType()
    {
        return this.cellType;
    }

    @Override
    public boolean accept(SheetReader filter)
    {
        // Cells without a formula are rejected without asking the filter.
        if(this.formula == null){
            return false;
        }
        return filter.canHandle(this);
    }

    /**
     * Points the request at the context's style info before processing. Only when
     * processModification returns true is the style id it produced written into xfIndex.
     */
    public class StyleUpdater implements app.sheet.Cell2.CellCallback
    {
        @Override
        public void apply(ExcelReaderContext context, app.sheet.Cell2 cell, CellModifyRequest request)
        {
            request.setProcessor(context.getStyleInfo());
            if(request.processModification()){
                cell.setXfIndex(request.getUpdateStyleId());
            }
        }
    }

    /**
     * Chosen when the cell currently holds a formula. Every branch except the formula one removes
     * the formula, turning the cell back into a plain value.
     */
    public class FormulaOrContentUpdater implements app.sheet.Cell2.CellCallback
    {
        @Override
        public void apply(ExcelReaderContext context, app.sheet.Cell2 cell, CellModifyRequest request)
        {
            // Clearing sets the value to "" and the type to 0 and removes the formula, so
            // getResultType no longer reports 7 afterwards.
            if(request.isEmpty()){
                cell.setValue("");
                cell.setCellType(0);
                cell.removeFormula();
            }
            else if(request.isFormula()){
                // The log shows the position as row and last column, and the old type is read
                // before anything is changed.
                Log2.log(LOG_TAG, "Modify Cell(" + cell.getRow() + ":"  + cell.getLastCol() + ") :" + CellTypes.typeName(CellValue.this.getResultType()) +
                        "->" + CellTypes.typeName(7) +" formula:" + request.getFormula());

                // message code reported for formula edits
                request.notifyMessage("HFRP002");
                // The existing formula object is kept and only its text is replaced, so cellType
                // stays whatever it was.
                cell.setFormula(request.getFormula());
            }
            else if(request.isNumeric()){
                Log2.log(LOG_TAG, "Modify Cell(" + cell.getRow() + ":"  + cell.getLastCol() + ") :" + CellTypes.typeName(CellValue.this.getResultType()) +
                        "->" + CellTypes.typeName(2) + " content:" + request.getText());
                // This sets the type on the enclosing cell, which is the same object as cell when
                // reached through applyUpdate.
                CellValue.this.setCellType(2);
                cell.removeFormula();
                cell.setValue(request.getText());
            }
            else{

                // Here the log is written before processModification is checked, so it also shows
                // up for edits that are later rejected.
                Log2.log(LOG_TAG, "Modify Cell(" + cell.getRow() + ":"  + cell.getLastCol() + ") :" + CellTypes.typeName(CellValue.this.getResultType()) +
                        "->" + CellTypes.typeName(4) + " content:" + request.getText());

                // Text goes through the default style info processor; if processModification
                // fails, the cell is left exactly as it was, formula included.
                request.setProcessor(context.getDefaultStyleInfo());
                if(request.processModification()){
                    cell.setCellType(4);
                    cell.setValue(request.getLimitString());
                    cell.removeFormula();
                }
            }
        }
    }

    /**
     * Chosen when the cell has no formula. Unlike the formula variant, clearing here only empties
     * the value and leaves cellType as it is.
     */
    public class ContentUpdater implements app.sheet.Cell2.CellCallback
    {
        @Override
        public void apply(ExcelReaderContext context, app.sheet.Cell2 cell, CellModifyRequest request)
        {
            if(request.isEmpty()){
                cell.setValue("");
            }
            else if(request.isFormula()){
                Log2.log(LOG_TAG, "Modify Cell(" + cell.getRow() + ":"  + cell.getLastCol() + ") :" + CellTypes.typeName(CellValue.this.getResultType()) +
                        "->" + CellTypes.typeName(7) +" formula:" + request.getFormula());

                // message code reported for formula edits
                request.notifyMessage("HFRP002");
                // The type is set to 7 before the formula object is created, so the stored type
                // and the formula's presence agree afterwards.
                cell.setCellType(7);
                cell.setFormula(request.getFormula());
            }
            else if(request.isNumeric()){
                Log2.log(LOG_TAG, "Modify Cell(" + cell.getRow() + ":"  + cell.getLastCol() + ") :" + CellTypes.typeName(CellValue.this.getResultType()) +
                        "->" + CellTypes.typeName(2) + " content:" + request.getText());
                cell.setCellType(2);
                cell.setValue(request.getText());
            }
            else{
                // A text edit only takes effect when the default style info processor accepts it;
                // the stored text is getLimitString rather than the raw getText.
                request.setProcessor(context.getDefaultStyleInfo());
                if(request.processModification()){
                    Log2.log(LOG_TAG, "Modify Cell(" + cell.getRow() + ":"  + cell.getLastCol() + ") :" + CellTypes.typeName(CellValue.this.getResultType()) +
                            "->" + CellTypes.typeName(4) + " content:" + request.getLimitString());
                    cell.setCellType(4);
                    cell.setValue(request.getLimitString());
                }
            }
        }
    }

    @Override
    public String getIndexText() {
        // Only type 4 cells give index text; every other type returns null, even when it has a
        // value.
        return cellType == 4 ? value : null;
    }
}
