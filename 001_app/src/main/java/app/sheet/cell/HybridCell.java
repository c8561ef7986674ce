/*
 * Wraps one cell record read from a binary record stream as a sheet cell, keeping the parsed
 * record in value and an integer code in cellType that says which record class value holds.
 * readRecords fills both: it first tries a formula read, and otherwise dispatches on the stream's
 * current type. The getters, clone and the style methods then switch on the same codes and cast
 * value to match. applyUpdate picks an inner updater by update kind and by cellType. An updater
 * either edits the current record in place, or builds a new record that reuses the old record's
 * ValueRef and then sets a new cellType. Rows and columns are kept zero-based in the fields and
 * exposed one-based through the getters and setters.
 */
package app.sheet.cell;

import android.text.TextUtils;

import app.office.common.format.CellTypeNames;
import app.sheet.Cell2;
import app.sheet.ExcelReaderContext;
import app.sheet.SheetReader;
import app.office.sheet.formula.FormulaInfo;
import app.sheet.modify.CellModifyRequest;
import app.sheet.modify.CellStyleInfo;
import app.log.Log2;
import app.workbook.Workbook2;
import app.office.xls.model.formula.CellRange;
import app.office.xls.model.data.TextBlock;
import app.office.xls.model.data.ValueRef;
import app.office.xls.model.listener.CellListener;
import xls.format.style.AreaRecord;
import xls.format.style.BarRecord;
import app.office.xls.model.records.FormulaRecord;
import app.office.xls.model.records.LabelRecord;
import xls.format.style.LineRecord;
import app.office.xls.model.records.MultiBlankRecord;
import app.office.xls.model.records.PointRecord;
import xls.format.style.SeriesPoint;
import app.office.xls.model.records.SharedStringRecord;
import xls.format.style.ValueRecord;
import app.office.xls.io.Record;
import app.office.xls.io.RecordStream;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.apache.poi.ss.util.CellRangeAddress;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * cellType and value must agree, since every cast below assumes value has the class that
 * readRecords or an updater paired with that code; a mismatch raises ClassCastException, which
 * some methods print and swallow and others let through.
 */
public class HybridCell extends ChartComponent implements Cell2, Cloneable {
    private static final String TAG = "CELL";
    /**
     * Replaced by the stream's workbook on each readRecords call; the inner updaters also create
     * their records against this outer field.
     */
    private Workbook2 workbook;
    /**
     * Zero-based; getRow adds one and setRow subtracts one, so setRow(1) stores 0.
     */
    public int rowIndex;
    /**
     * Zero-based like rowIndex; getCol and setCol convert to and from one-based.
     */
    public int columnIndex;
    /**
     * -1 means not resolved yet: getXssfStyleId fills it lazily from the record's style index, and
     * setXssfStyleId followed by updateStyleIndex pushes a new one back into the record.
     */
    public int xssfStyleId = -1;
    public int cellType = -1;
    public SeriesPoint value;
    public int outlineLevel = -1;
    public int xfIndex = -1;
    /**
     * Only stored by setFormula and returned by getFormulaString; it is kept apart from the
     * FormulaInfo held inside a formula cell's value.
     */
    public String formulaText = null;
    /**
     * Passed to the FormulaCell that readRecords tries first.
     */
    public Vector<CellRange> records;

    public HybridCell(Vector<CellRange> records, Workbook2 workbook) {
        this.records = records;
        this.workbook = workbook;
    }

    /**
     * Writes xssfStyleId back into the wrapped record's style index through a fresh workbook
     * mapping; when xssfStyleId is -1 no mapping is made and the record gets -1. Types 190 and 189
     * have no branch here, so their records keep their index. Any exception, such as a failed
     * cast, is printed and swallowed.
     */
    private void updateStyleIndex() {
        try {
            int hssfStyleId = -1;
            if (-1 != xssfStyleId) {
                // append a new hssf style after the existing ones and map it to the xssf style
                hssfStyleId = workbook.styleXfCount + workbook.cellXfCount + 1;
                workbook.mapXf(hssfStyleId, xssfStyleId);
            }
            Log2.log(TAG, "[styleedit] setCellStyleId, mapping xssf style ID:" + xssfStyleId + " hssf style ID:" + hssfStyleId);

            if (cellType == 513) {
                BarRecord blank = (BarRecord) this.value;
                blank.valueRef.styleIndex = hssfStyleId;
            } else if (cellType == 638) {
                PointRecord rk = (PointRecord) this.value;
                rk.valueRef.styleIndex = hssfStyleId;
            }else if(cellType == 517){
                AreaRecord area = (AreaRecord)this.value;
                area.valueRef.styleIndex = hssfStyleId;
            }else if (cellType == 515) {
                ValueRecord number = (ValueRecord) this.value;
                number.valueRef.styleIndex = hssfStyleId;
            }else if (cellType == 253) {
                SharedStringRecord sstRecord = (SharedStringRecord) this.value;
                sstRecord.valueRef.styleIndex = hssfStyleId;
            } else if (cellType == 516 || cellType == 214) {
                LineRecord label = (LineRecord) this.value;
                label.valueRef.styleIndex = hssfStyleId;
            } else if (cellType == 6) {
                FormulaCell formula = (FormulaCell) this.value;
                formula.formulaRecord.cell.styleIndex = hssfStyleId;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the two-argument form with no listener to notify.
     */
    @Override
    public boolean readRecords(RecordStream rs) {
        return this.readRecords(null, rs);
    }

    @Override
    public void setCol(int col) {
        this.columnIndex = col-1;
    }

    @Override
    public int getCol() {
        return this.columnIndex + 1;
    }

    @Override
    public void setCellType(int type) {
        this.cellType = type;
    }

    @Override
    public int getXfIndex() {
        return this.xfIndex;
    }

    @Override
    public CellRangeAddress getArrayFormulaRange() {
        FormulaInfo formulaInfo = getFormula();
        if (formulaInfo == null || formulaInfo.getFormulaKind() != FormulaInfo.FormulaKind.ARRAY || !formulaInfo.hasReference()) {
            throw new IllegalArgumentException("invalid array formula.");
        }
        try {
            return CellRangeAddress.valueOf(formulaInfo.getReference());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gives -1 for any type other than 6, and also for a formula cell that has no FormulaInfo.
     */
    @Override
    public int getCachedFormulaResultType() {
        if (cellType != 6) {
            return -1;
        }
        FormulaInfo formulaInfo = ((FormulaCell) value).getFormulaInfo();
        return formulaInfo != null ? formulaInfo.getCellType() : -1;
    }

    /**
     * Resolves lazily and caches only non-negative results. Types 190 and 189, unknown types, a
     * lookup that returns -1 and a swallowed exception all leave the field at -1, so the lookup is
     * retried on the next call.
     */
    @Override
    public int getXssfStyleId() {
        if(-1==xssfStyleId) {
            try {
                if (cellType == 513) {
                    BarRecord blank = (BarRecord) this.value;
                    xssfStyleId = workbook.getXfIndex(blank.valueRef.styleIndex);
                } else if (cellType == 190) {
                    xssfStyleId = -1;
                } else if (cellType == 638) {
                    PointRecord rk = (PointRecord) this.value;
                    xssfStyleId = workbook.getXfIndex(rk.valueRef.styleIndex);
                } else if (cellType == 189) {
                    xssfStyleId = -1;
                }else if(cellType == 517){
                    AreaRecord area = (AreaRecord)this.value;
                    xssfStyleId = workbook.getXfIndex(area.valueRef.styleIndex);
                }else if (cellType == 515) {
                    ValueRecord number = (ValueRecord) this.value;
                    xssfStyleId = workbook.getXfIndex(number.valueRef.styleIndex);
                }else if (cellType == 253) {
                    SharedStringRecord sstRecord = (SharedStringRecord) this.value;
                    xssfStyleId = workbook.getXfIndex(sstRecord.valueRef.styleIndex);
                } else if (cellType == 516 || cellType == 214) {
                    LineRecord label = (LineRecord) this.value;
                    xssfStyleId = workbook.getXfIndex(label.valueRef.styleIndex);
                } else if (cellType == 6) {
                    FormulaCell formula = (FormulaCell) this.value;
                    xssfStyleId = workbook.getXfIndex(formula.formulaRecord.cell.styleIndex);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return xssfStyleId;
    }

    // maps the record type to the cell's type code
    @Override
    public int getResultType() {
        // Types 638 and 515 both give 2, and any unknown type shares 0 with types 516 and 214.
        switch (cellType) {
            case 638:
                return 2;
            case 513:
                return 8;
            case 253:
                return 4;
            case 190:
                return 9;
            case 516:
            case 214:
                return 0;
            case 515:
                return 2;
            case 517:
                return 1;
            case 6:
                return 7;
            default:
                return 0;
        }
    }

    @Override
    public String getFormulaString() {
        return this.formulaText;
    }

    /**
     * Only type 517 has a string result; every other type, formulas included, gives an empty
     * string.
     */
    @Override
    public String getStringResult() {
        if(cellType==517){
            return ((AreaRecord)value).textValue.toString();
        }else {
            return "";
        }
    }

    @Override
    public double getNumericValue() {
        // Only type 515 keeps its double as is; every other type goes through the text that
        // getText returns.
        if(cellType==515){
            return ((ValueRecord)value).value;
        }else {
            // An empty text (a blank cell) reads as 0, as it does for CellValue.
            String text = getText();
            // A type-253 cell therefore yields its shared-string index as the number, and a
            // formula yields its cached value; text that is not numeric makes parseDouble throw
            // NumberFormatException.
            return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
        }
    }

    public int getRecordType() {
        return cellType;
    }

    /**
     * The formula read comes first; if FormulaCell.read accepts the stream, the cell becomes type
     * 6 and only this path notifies the listener. Otherwise the stream's type chooses a record
     * class, and an unknown type returns false with cellType already set to that type and value
     * left as before.
     */
    public boolean readRecords(CellListener listener, RecordStream rs) {
        workbook = rs.getWorkbook();
        FormulaCell formula = new FormulaCell(workbook, this.records);
        if (formula.read(rs)) {
            cellType = 6;
            value = formula;
            // The formula's reference is reduced by one to fit the zero-based fields, while the
            // branches below store the reference each record gives unchanged.
            rowIndex = formula.getCellRef().getRow() - 1;
            columnIndex = formula.getCellRef().getColumn() - 1;
            if (listener != null) listener.onCellRead(this);
            return true;
        }

        // Each branch below fetches the record of this type from the stream, parses it into its
        // own class and takes row and column from it.
        cellType = rs.getType();
        if (cellType == 513) {
            Record r0 = rs.getRecord(cellType);
            BarRecord blank = new BarRecord(rs.getWorkbook());
            blank.read(r0);
            value = blank;
            rowIndex = blank.getCellRef().getRow();
            columnIndex = blank.getCellRef().getColumn();
        } else if (cellType == 190) {
            Record r0 = rs.getRecord(cellType);
            LabelRecord label = new LabelRecord();
            label.read(r0);
            value = label;
            rowIndex = label.getRow();
            columnIndex = label.getColumn();
        } else if (cellType == 638) {
            Record r0 = rs.getRecord(cellType);
            PointRecord rk = new PointRecord(workbook);
            rk.read(r0);
            value = rk;
            rowIndex = rk.getCellRef().getRow();
            columnIndex = rk.getCellRef().getColumn();
        } else if (cellType == 189) {
            Record r0 = rs.getRecord(cellType);
            MultiBlankRecord blanks = new MultiBlankRecord();
            blanks.read(r0);
            value = blanks;
            rowIndex = blanks.getRow();
            columnIndex = blanks.getColumn();
        } else if(cellType == 517){
            Record r0 = rs.getRecord(cellType);
            AreaRecord string = new AreaRecord(workbook);
            string.read(r0);
            value = string;
            rowIndex = string.getCellRef().getRow();
            columnIndex = string.getCellRef().getColumn();
        }else if (cellType == 515) {
            Record r0 = rs.getRecord(cellType);
            ValueRecord number = new ValueRecord(workbook);
            number.read(r0);
            value = number;
            rowIndex = number.getCellRef().getRow();
            columnIndex = number.getCellRef().getColumn();
        } else if (cellType == 253) {
            Record r0 = rs.getRecord(cellType);
            SharedStringRecord sst = new SharedStringRecord(workbook);
            sst.read(r0);
            value = sst;
            rowIndex = sst.getCellRef().getRow();
            columnIndex = sst.getCellRef().getColumn();
        } else if (cellType == 516 || cellType == 214) {
            Record r0 = rs.getRecord(cellType);
            LineRecord label = new LineRecord(workbook);
            label.read(r0);
            value = label;
            rowIndex = label.getCellRef().getRow();
            columnIndex = label.getCellRef().getColumn();
        } else {
            return false;
        }


        return true;
    }

    @Override
    public int getRow() {
        return this.rowIndex + 1;
    }

    @Override
    public void setXssfStyleId(int style) {
        this.xssfStyleId = style;
    }

    @Override
    public Cell2 clone() {
        try {
            HybridCell cell = (HybridCell)super.clone();
            if(cellType==6){
                cell.value = ((FormulaCell)value).clone();
            }else if(cellType==253){
                cell.value = ((SharedStringRecord)value).clone();
            }else if(cellType==515){
                cell.value = ((ValueRecord)value).clone();
            }else if(cellType==517){
                cell.value = ((AreaRecord)value).clone();
            }else if(cellType==638){
                cell.value = ((PointRecord)value).clone();
            }
            return cell;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public FormulaInfo getFormula(){
        // Non-formula cells have no FormulaInfo, so callers get null rather than an exception.
        if(this.cellType!=6){
            return null;
        }
        return ((FormulaCell)value).getFormulaInfo();
    }

    @Override
    public void setRow(int row) {
        this.rowIndex = row - 1;
    }

    public int getOutlineLevel() {
        return this.outlineLevel;
    }

    @Override
    public void setXfIndex(int xfIndex) {
        this.xfIndex = xfIndex;
    }

    @Override
    public void setFormula(String formulaText) {
        this.formulaText = formulaText;
    }

    @Override
    public String getText() {
        if (this.cellType == 513) {
            return "";
        } else if (this.cellType == 190) {
            return "";
        } else if (this.cellType == 638) {
            PointRecord rk = (PointRecord) this.value;
            return String.valueOf(rk.rkHolder.rkNumber.getValue());
        } else if (this.cellType == 189) {
            return "";
        }else if(this.cellType == 517){
            AreaRecord area = (AreaRecord)this.value;
            return area.textValue.toString();
        }else if (this.cellType == 515) {
            ValueRecord number = (ValueRecord) this.value;
            // Grouping is turned off so that the text can be parsed back by getNumericValue; the
            // root locale's decimal point and every fraction digit keep it the stored number.
            NumberFormat format = NumberFormat.getInstance(Locale.ROOT);
            format.setGroupingUsed(false);
            // For example, 1234567.5 formats as 1234567.5 rather than 1,234,567.5, and 0.00001
            // stays in plain digits instead of exponent form.
            format.setMaximumFractionDigits(340);
            return format.format(number.value);
        } else if (this.cellType == 253) {
            SharedStringRecord sstRecord = (SharedStringRecord) this.value;
            if (sstRecord.sstIndex < 0) {
                return "";
            }
            return String.valueOf(sstRecord.sstIndex);
        } else if (this.cellType == 516 || this.cellType == 214) {
            LineRecord label = (LineRecord) this.value;
            return label.text;
        } else if (this.cellType == 6) {
            FormulaCell formula = (FormulaCell) this.value;
            FormulaInfo cachedCell = formula.getFormulaInfo();
            if (cachedCell != null) {
                return cachedCell.getValue();
            }
        }
        return "";
    }

    @Override
    public int writeXml(Document doc, Element parent) {
        if (value != null) {
            value.writeXml(doc, parent);
        }
        return 0;
    }

    /**
     * The SAX counterpart of writeXml: same delegation, same 0 result.
     */
    public int writeSax(TransformerHandler handler) {
        if (value != null) {
            value.writeSax(handler);
        }
        return 0;
    }

    public void setOutlineLevel(int level) {
        this.outlineLevel = level;
    }

    @Override
    public void applyUpdate(ExcelReaderContext ctx, CellModifyRequest modifyRequest) {
        this.setRow(modifyRequest.row);
        this.setCol(modifyRequest.col);
        CellCallback handler = null;
        if (modifyRequest.getUpdateType() == CellModifyRequest.UpdateType.FONT_STYLE
                || modifyRequest.getUpdateType() == CellModifyRequest.UpdateType.FILL_STYLE
                || modifyRequest.getUpdateType() == CellModifyRequest.UpdateType.BORDER_STYLE) {
            handler = new CopyCellUpdater();
        }else if (modifyRequest.getUpdateType() == CellModifyRequest.UpdateType.CONTENT) {
            if (this.cellType == 513) {
                handler = new BlankCellUpdater();
            } else if (this.cellType == 190) {
                handler = new NoOpCellUpdater();
            } else if (this.cellType == 638) {
                handler = new RkCellUpdater();
            } else if (this.cellType == 189) {
                handler = new MulBlankCellUpdater();
            } else if (this.cellType == 517) {
                handler = new StringCellUpdater();
            } else if (this.cellType == 515) {
                handler = new NumberCellUpdater();
            } else if (this.cellType == 253) {
                handler = new SharedStringCellUpdater();
            } else if (this.cellType == 516) {
                handler = new LabelCellUpdater();
            } else if (this.cellType == 6) {
                handler = new FormulaCellUpdater();
            }
        }
        if (handler != null) {
            handler.apply(ctx, this, modifyRequest);
        }
    }

    @Override
    public void setValue(String value) {
    }

    @Override
    public void setTypeAndValue(int type, String value) {
        if (this.cellType != 6) {
            throw new IllegalArgumentException("Illegal set formula result for :" + this.cellType + " cell.");
        }
        FormulaCell formula = (FormulaCell) this.value;
        FormulaInfo cachedCell = formula.getFormulaInfo();
        if (cachedCell != null) {
            cachedCell.setTypeAndValue(type, value);
        }
    }

    @Override
    public void setStringResult(String text) {

    }

    @Override
    public void removeFormula() {

    }


    @Override
    public boolean accept(SheetReader reader) {
        if (this.cellType != 7) {
            return false;
        }
        return reader.canHandle(this);
    }

    /**
     * Copies content and style fields but not row, column, records or workbook, and shares the
     * other cell's value record instead of copying it.
     */
    public void copyFrom(HybridCell cell) {
        this.xssfStyleId = cell.xssfStyleId;
        this.cellType = cell.cellType;
        this.value = cell.value;
        this.cellType = cell.cellType;
        this.outlineLevel = cell.outlineLevel;
        this.xfIndex = cell.xfIndex;
        this.formulaText = cell.formulaText;
    }


    /**
     * apply checks the request in the order empty, numeric, formula and then string. Subclasses
     * supply getValueHolder, so a newly built record reuses the current ValueRef and keeps the
     * cell's position and style index. A subclass may also override a setter to edit its own
     * record in place instead of replacing it.
     */
    public abstract class CellUpdater implements CellCallback {
        @Override
        public void apply(ExcelReaderContext ctx, Cell2 cell, CellModifyRequest modifyRequest) {
            if (modifyRequest.isEmpty()) {
                setBlank(cell);
            } else if (modifyRequest.isNumeric()) {
                setNumber(cell, modifyRequest);
            } else if (modifyRequest.isFormula()) {
                setFormula(cell, modifyRequest);
            } else {
                setSharedString(cell, modifyRequest, ctx.getDefaultStyleInfo());
            }
        }

        abstract ValueRef getValueHolder(Cell2 cell);

        /**
         * Replaces value with a new type-515 record. Double.valueOf throws NumberFormatException
         * for non-numeric text before the type is changed, so the cell then keeps its old type and
         * record.
         */
        void setNumber(Cell2 cell, CellModifyRequest modifyRequest) {
            int row = cell.getRow();
            int col = cell.getColumn();
            HybridCell hybridCell = (HybridCell) cell;
            Log2.log(TAG, "Modify Cell(" + row + ":" + col + ") :" + CellTypeNames.typeName(hybridCell.getRecordType()) + "->" + CellTypeNames.typeName(515) + " val:" + modifyRequest.getText());
            ValueRecord num = new ValueRecord(workbook);
            num.valueRef = getValueHolder(cell);
            num.value = Double.valueOf(modifyRequest.getText());

            cell.setCellType(515);
            hybridCell.value = num;
        }

        /**
         * Replaces value with a type-513 record that carries only the reused ValueRef.
         */
        void setBlank(Cell2 cell) {
            int row = cell.getRow();
            int col = cell.getColumn();
            HybridCell hybridCell = (HybridCell) cell;
            Log2.log(TAG, "Modify Cell(" + row + ":" + col + ") :" + CellTypeNames.typeName(hybridCell.getRecordType()) + "->" + CellTypeNames.typeName(513));
            BarRecord blank = new BarRecord(workbook);
            blank.valueRef = getValueHolder(cell);
            cell.setCellType(513);
            hybridCell.value = blank;
        }


        /**
         * The given style info becomes the request's processor. Only when processModification
         * returns true does the cell turn into type 253, with modifyRequest.limit as its index;
         * otherwise nothing changes.
         */
        void setSharedString(Cell2 cell, CellModifyRequest modifyRequest, CellStyleInfo styleInfo) {
            modifyRequest.setProcessor(styleInfo);
            if (modifyRequest.processModification()) {
                int row = cell.getRow();
                int col = cell.getColumn();
                HybridCell hybridCell = (HybridCell) cell;
                Log2.log(TAG, "Modify Cell(" + row + ":" + col + ") :" + CellTypeNames.typeName(hybridCell.getRecordType()) + "->" + CellTypeNames.typeName(253) + " val:" + modifyRequest.getText() + " sst:" + modifyRequest.limit);

                SharedStringRecord sst = new SharedStringRecord(workbook);
                sst.sstIndex = modifyRequest.limit;
                sst.valueRef = getValueHolder(cell);

                cell.setCellType(253);
                hybridCell.value = sst;
            }
        }


        /**
         * Builds a type-6 cell from scratch with an empty result block and the old ValueRef as the
         * formula's cell. Its FormulaInfo is flagged and takes that ValueRef's address as its
         * reference. No cached value is set.
         */
        void setFormula(Cell2 cell, CellModifyRequest modifyRequest) {
            modifyRequest.notifyMessage("HFRP002");
            int row = cell.getRow();
            int col = cell.getColumn();
            HybridCell hybridCell = (HybridCell) cell;
            Log2.log(TAG, "Modify Cell(" + row + ":" + col + ") :" + CellTypeNames.typeName(hybridCell.getRecordType()) + "->" + CellTypeNames.typeName(6) + " val:" + modifyRequest.getText());
            FormulaCell formula = new FormulaCell(workbook, null);
            formula.formulaRecord = new FormulaRecord();
            formula.formulaRecord.result = new TextBlock();
            formula.formulaRecord.result.part = new TextBlock.Part();

            ValueRef target = getValueHolder(cell);
            formula.formulaRecord.cell = target;

            formula.info = new FormulaInfo();
            formula.info.setFlagged(true);
            formula.info.setReference(target.getAddress().toString());
            formula.info.setFormula(modifyRequest.getFormula());

            cell.setCellType(6);
            hybridCell.value = formula;
        }
    }

    /**
     * Used only for type 513, where a blank request has nothing to change; other requests use the
     * inherited setters with the blank record's ValueRef.
     */
    public class BlankCellUpdater extends CellUpdater {
        @Override
        void setBlank(Cell2 cell) {
        }

        @Override
        ValueRef getValueHolder(Cell2 cell) {
            return ((BarRecord) ((HybridCell) cell).value).valueRef;
        }
    }

    /**
     * Starts from the current xssf style id, which getXssfStyleId may resolve lazily here. If
     * processModification succeeds, the id the request returns is stored and updateStyleIndex maps
     * it into the record; otherwise the style stays as it was.
     */
    public class CopyCellUpdater implements CellCallback {
        @Override
        public void apply(ExcelReaderContext ctx, Cell2 cell, CellModifyRequest modifyRequest) {
            modifyRequest.setProcessor(ctx.getStyleInfo());
            modifyRequest.setUpdateStyleId(cell.getXssfStyleId());
            if (modifyRequest.processModification()) {
                cell.setXssfStyleId(modifyRequest.getUpdateStyleId());
                ((HybridCell)cell).updateStyleIndex();
            }
        }
    }

    /**
     * Used for type 190: a blank request only logs and keeps the record, while numeric, formula
     * and string requests still replace it through the inherited setters.
     */
    public class NoOpCellUpdater extends CellUpdater {
        @Override
        void setBlank(Cell2 cell) {
            int row = cell.getRow();
            int col = cell.getColumn();
            HybridCell hybridCell = (HybridCell) cell;
            Log2.log(TAG, "Modify Cell(" + row + ":" + col + ") :" + CellTypeNames.typeName(hybridCell.getRecordType()) + "->" + CellTypeNames.typeName(hybridCell.getRecordType()) + " Do Nothing!!!");
        }

        @Override
        ValueRef getValueHolder(Cell2 cell) {
            return ((LabelRecord) ((HybridCell) cell).value).valueRef;
        }
    }

    /**
     * Takes the first ValueRef in the record's cells list, so a rebuilt cell keeps that first
     * entry's position and style.
     */
    public class MulBlankCellUpdater extends CellUpdater {
        @Override
        ValueRef getValueHolder(Cell2 cell) {
            return ((MultiBlankRecord) ((HybridCell) cell).value).cells.get(0);
        }
    }

    /**
     * A numeric request edits the stored number in place, so the cell stays type 638; other
     * requests replace the record.
     */
    public class RkCellUpdater extends CellUpdater {
        @Override
        ValueRef getValueHolder(Cell2 cell) {
            return ((PointRecord) ((HybridCell) cell).value).valueRef;
        }

        @Override
        void setNumber(Cell2 cell, CellModifyRequest modifyRequest) {
            int row = cell.getRow();
            int col = cell.getColumn();
            HybridCell hybridCell = (HybridCell) cell;
            Log2.log(TAG, "Modify Cell(" + row + ":" + col + ") :" + CellTypeNames.typeName(hybridCell.getRecordType()) + "->" + CellTypeNames.typeName(hybridCell.getRecordType()) + " val:" + modifyRequest.getText());
            ((PointRecord) value).rkHolder.rkNumber.value = (Double.valueOf(modifyRequest.getText()));
        }
    }

    /**
     * A numeric request overwrites the double in place and keeps type 515; Double.valueOf throws
     * on non-numeric text before anything changes.
     */
    public class NumberCellUpdater extends CellUpdater {
        @Override
        ValueRef getValueHolder(Cell2 cell) {
            return ((ValueRecord) ((HybridCell) cell).value).valueRef;
        }

        @Override
        void setNumber(Cell2 cell, CellModifyRequest modifyRequest) {
            int row = cell.getRow();
            int col = cell.getColumn();
            HybridCell hybridCell = (HybridCell) cell;
            Log2.log(TAG, "Modify Cell(" + row + ":" + col + ") :" + CellTypeNames.typeName(hybridCell.getRecordType()) + "->" + CellTypeNames.typeName(hybridCell.getRecordType()) + " val:" + modifyRequest.getText());
            ((ValueRecord) hybridCell.value).value = (Double.valueOf(modifyRequest.getText()));
        }
    }


    /**
     * Used for type 517; every request replaces the record through the inherited setters.
     */
    public class StringCellUpdater extends CellUpdater {
        @Override
        ValueRef getValueHolder(Cell2 cell) {
            return ((AreaRecord) ((HybridCell) cell).value).valueRef;
        }
    }

    /**
     * applyUpdate uses this only for type 516, although readRecords gives type 214 the same record
     * class.
     */
    public class LabelCellUpdater extends CellUpdater {
        @Override
        ValueRef getValueHolder(Cell2 cell) {
            return ((LineRecord) ((HybridCell) cell).value).valueRef;
        }
    }

    /**
     * A string request only changes the index of the existing record, so the cell keeps type 253
     * when processModification succeeds.
     */
    public class SharedStringCellUpdater extends CellUpdater {
        @Override
        ValueRef getValueHolder(Cell2 cell) {
            return ((SharedStringRecord) ((HybridCell) cell).value).valueRef;
        }

        @Override
        void setSharedString(Cell2 cell, CellModifyRequest modifyRequest, CellStyleInfo styleInfo) {
            modifyRequest.setProcessor(styleInfo);
            if (modifyRequest.processModification()) {
                int row = cell.getRow();
                int col = cell.getColumn();
                HybridCell hybridCell = (HybridCell) cell;
                Log2.log(TAG, "Modify Cell(" + row + ":" + col + ") :" + CellTypeNames.typeName(hybridCell.getRecordType()) + "->" + CellTypeNames.typeName(hybridCell.getRecordType()) + " val:" + modifyRequest.getText() + " sst:" + modifyRequest.limit);
                ((SharedStringRecord) hybridCell.value).sstIndex = (modifyRequest.limit);
            }
        }
    }

    /**
     * A formula request keeps the existing FormulaCell, with its reference and cached result, and
     * only flags its FormulaInfo and replaces the formula text.
     */
    public class FormulaCellUpdater extends CellUpdater {
        @Override
        ValueRef getValueHolder(Cell2 cell) {
            return ((FormulaCell) ((HybridCell) cell).value).formulaRecord.cell;
        }

        @Override
        void setFormula(Cell2 cell, CellModifyRequest modifyRequest) {
            modifyRequest.notifyMessage("HFRP002");
            int row = cell.getRow();
            int col = cell.getColumn();
            HybridCell hybridCell = (HybridCell) cell;

            Log2.log(TAG, "Modify Cell(" + row + ":" + col + ") :" + CellTypeNames.typeName(hybridCell.getRecordType()) + "->" + CellTypeNames.typeName(6) + " val:" + modifyRequest.getText());
            FormulaInfo cachedCell = ((FormulaCell) hybridCell.value).getFormulaInfo();
            cachedCell.setFlagged(true);
            String formulaText = modifyRequest.getFormula();
            cachedCell.setFormula(formulaText);
        }
    }

    // The row members below are what the sheet XML's rows keep on a cell; a binary workbook's cell
    // holds them the same way.
    private int left = -1;
    private int right = -1;
    /**
     * lastCol and lastRow stay -1 until their setters run; nothing in this class derives them.
     */
    private int lastCol = -1;
    private int lastRow = -1;
    private String rowStyle;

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
    public void setLastCol(int col) {
        this.lastCol = col;
    }

    @Override
    public int getLastCol() {
        return lastCol;
    }

    @Override
    public void setLastRow(int row) {
        this.lastRow = row;
    }

    @Override
    public int getLastRow() {
        return lastRow;
    }

    /** The value as stored: the text getText gives. */
    @Override
    public String getValue() {
        return getText();
    }

    @Override
    public String getDisplayValue() {
        return getText();
    }
}
