/*
 * Reads one formula cell from an XLS record stream and turns it into a spreadsheet-XML <c> element
 * that holds an <f> formula and an optional <v> cached value. read takes the formula record and
 * any array, table, shared-formula, string-result and continue records that follow it, and fills
 * the fields that getFormulaInfo and both write methods use later. Shared formulas are tracked
 * through a range list that the caller owns and passes to every cell: a master cell appends its
 * range, and later cells find theirs by containment, so masters must be read first. getFormulaInfo
 * builds and caches a FormulaInfo, and the SAX writer hands output to that cached object when it
 * is flagged.
 */
package app.sheet.cell;

import app.office.common.ErrorReporter;
import app.office.sheet.formula.FormulaInfo;
import app.office.xls.io.Record;
import app.office.xls.io.RecordStream;
import app.office.xls.model.formula.CellRange;
import app.sheet.cell.CellRef;
import app.office.xls.model.records.ArrayRecord;
import app.office.xls.model.records.ContinueRecord;
import app.office.xls.model.records.FormulaRecord;
import app.office.xls.model.records.SharedFormulaRecord;
import app.office.xls.model.records.StringRecord;
import app.office.xls.model.records.TableRecord;
import app.office.xls.sax.SaxAttributes;

import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class FormulaCell extends RecordPart implements Cloneable {

    /**
     * Set by read from the formula record; most other methods dereference it, so they expect read
     * to have succeeded first.
     */
    FormulaRecord formulaRecord;

    // Share formula (shd)
    SharedFormulaRecord sharedFormula;
    // Array formula (arf)
    ArrayRecord array;
    // Data Table (tbl)
    TableRecord table;

    // cell position.
    CellRef cellRef;

    /**
     * Filled only when a string result record is present, from the records read right after it.
     */
    Vector<ContinueRecord> continues;
    // 共享公式在shareFormulas中的索引.
    private int sharedIndex;

    /**
     * Cache for getFormulaInfo; it stays null until that method first runs, and read does not
     * reset it.
     */
    FormulaInfo info;

    /**
     * Fallback for the cached value, used when the formula result's own string is empty.
     */
    public StringRecord stringValue; // value of formulas.

    /**
     * The caller shares this list with the other cells. A cell's sharedIndex is a position in it,
     * and master cells append to it during read.
     */
    Vector<CellRange> sharedFormulas;
    /**
     * read replaces this with the stream's workbook info, so the constructor argument only lasts
     * until read runs.
     */
    app.office.xls.model.WorkbookInfo workbookInfo;
    
    public FormulaCell(app.office.xls.model.WorkbookInfo bookInfo, Vector<CellRange> sharedformulas) {
        continues = new Vector<ContinueRecord>();
        info = null;
        // -1 means no shared formula; the shared branches in getFormulaInfo and the writers
        // require sharedIndex >= 0.
        sharedIndex = -1;

        workbookInfo = bookInfo;
        sharedFormulas = sharedformulas;
    }

    @Override
    public boolean read(RecordStream ss) {
        Record record;
        workbookInfo = ss.getWorkbookInfo();

        ss.getRecord(0x5E);

        // Without the formula record nothing else can be read, so read fails and the cell stays
        // empty.
        record = ss.getRecord(0x06); // formula
        if (record == null)
            return false;

        formulaRecord = new FormulaRecord();
        formulaRecord.read(record);
        cellRef = formulaRecord.getCellRef();

        // Each optional record is kept only when getRecord finds it; a null leaves the matching
        // field null.
        ArrayRecord arrayRecord = new ArrayRecord(cellRef);
        record = ss.getRecord(arrayRecord.getType());
        if (record != null) {
            arrayRecord.read(record);
            array = arrayRecord;
        }

        TableRecord d4 = new TableRecord();
        record = ss.getRecord(d4.getType());
        if (record != null) {
            d4.read(record);
            table = d4;
        }

        if (array == null && table == null) {
            /**
             * 既不是数组公式也不是数据表公式，那么有可能就是共享公式.
             */
            SharedFormulaRecord c4 = new SharedFormulaRecord(cellRef);
            record = ss.getRecord(c4.getType());
            if (record != null) {
                c4.read(record);
                sharedFormula = c4;
                // The master's index is the list size before appending. For example, with two
                // ranges already listed it becomes 2, and its range lands at position 2.
                sharedIndex = sharedFormulas.size();
                sharedFormulas.add(sharedFormula.range);
            }
        }

        // A non-master cell flagged as shared takes the first listed range that contains it. If
        // none does, sharedIndex stays -1 and the cell is treated as a plain formula.
        if (sharedFormula == null && formulaRecord != null && formulaRecord.shared) {
            for (int i = 0; i < sharedFormulas.size(); ++i) {
                if (sharedFormulas.get(i).contains(cellRef)) {
                    sharedIndex = i;
                    break;
                }
            }
        }

        /**
         * 公式的结果值. 例如：'=IFERROR(VLOOKUP(A1,Sheet2!$A$1:$B$11,2,FALSE),"")'，结果有可能是字符串.
         */
        StringRecord value = new StringRecord();
        record = ss.getRecord(value.getType());
        if (record != null) {
            value.read(record);
            stringValue = value;

            // These records are collected only when a string result was found.
            Vector<Record> strings = ss.getRecords(0x3C, 0, 0);
            if (strings != null && !strings.isEmpty()) {
                for (Record string_tmp : strings) {
                    ContinueRecord string = new ContinueRecord();
                    string.read(string_tmp);
                    continues.add(string);
                }
            }
        }
        // Returns true once the formula record was read, whether or not the optional records were
        // present.
        return true;
    }

    /**
     * Builds the FormulaInfo once and caches it, so later calls return the same object even if the
     * record fields change afterwards.
     */
    public FormulaInfo getFormulaInfo() {
        if (formulaRecord == null)
            return null;
        if (info == null) {
            info = new FormulaInfo();

            int type = -1;
            // Remaps result type codes: 0→0, 1→1, 4→2, 2→3; any other code leaves -1.
            switch (formulaRecord.result.getType()) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 1;
                break;
            case 4:
                type = 2;
                break;
            case 2:
                type = 3;
                break;
            }

            try {
                String front = "";
                String body = "";
                if (formulaRecord != null) {
                    body = formulaRecord.formula.toText(false);
                    front = formulaRecord.result.asString();
                    // An empty result string falls back to the separate string result record, as
                    // with a formula whose result is text.
                    if (front.isEmpty()) {
                        if (stringValue != null)
                            front = stringValue.value.asString();
                    }
                }
                
                info.setTypeAndValue(type, front);

                // Master cells, which have their own shared record, get the base text and the
                // range. Dependent cells get only the kind and the index.
                if (sharedFormula != null ||  
                    (formulaRecord != null && formulaRecord.shared && sharedIndex >= 0)) {// 共享公式
                    if (sharedFormula != null) {
                        String formula_body = sharedFormula.formula.toBaseText(false);
                        info.setFormula(formula_body);
                        info.setArrayRef(formula_body);
                        // Grows the master's range to include this cell: a range ending at row 5,
                        // for a cell at row 7, now ends at 7. This is the same range object stored
                        // in sharedFormulas, so the list sees the change too.
                        if (sharedFormula.range.lastRow < cellRef.row)
                            sharedFormula.range.lastRow = cellRef.row;
                        if (sharedFormula.range.lastColumn < cellRef.col)
                            sharedFormula.range.lastColumn = cellRef.col;
                        info.setReference(sharedFormula.range.format(true));
                        info.setMaster(true);
                    }
                    info.setFormulaKind("shared");
                    info.setSharedIndex(String.valueOf(sharedIndex));
                }
                
                // Checked after the shared block, so for an array the kind and reference set here
                // are the ones that remain.
                if (array != null) { // array
                    info.setFormulaKind("array");
                    info.setReference(array.range.toString());
                }
                
                // Master cells keep the base text set above; every other cell uses its own formula
                // text.
                if (sharedFormula == null) {
                    info.setFormula(body);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public CellRef getCellRef() {
        return cellRef;
    }

    /**
     * Replaces info and formulaRecord with copies, so the clone can change them without touching
     * this cell. getFormulaInfo builds info first if it is not cached yet.
     */
    @Override
    public FormulaCell clone() throws CloneNotSupportedException {
        FormulaCell obj = (FormulaCell) super.clone();
        obj.info = getFormulaInfo().clone();
        obj.formulaRecord = formulaRecord.clone();
        return obj;
    }
    
    @Deprecated
    @Override
    public int write(Document document, Element parent) {
        // A cell is written only when it has a formula record or one of the shared, array or table
        // records.
        if (formulaRecord == null && (sharedFormula == null && array == null && table == null)) {
            return 0;
        }

        String slocation;
        String front = "";
        String body = "";

        slocation = formulaRecord.cell.getAddress().toString();
        Element cell;
        cell = document.createElement("c");
        parent.appendChild(cell);

        cell.setAttribute("r", slocation);

        if (formulaRecord != null) {
            // Result types 0, 1 and 2 give t="str", "b" and "e"; other types add no t attribute.
            switch (formulaRecord.result.getType()) {
            case 0:
                cell.setAttribute("t", "str");
                break;
            case 1:
                cell.setAttribute("t", "b");
                break;
            case 2:
                cell.setAttribute("t", "e");
                break;
            }
            
            // The s attribute is the XF index minus the count of style XFs, written only when the
            // index is larger. For example, index 25 with 21 style XFs gives s="4".
            int xf_index = formulaRecord.cell.styleIndex;
            if (xf_index > workbookInfo.styleXfCount)
                cell.setAttribute("s", String.valueOf(xf_index - workbookInfo.styleXfCount));
        }

        Element formula;
        formula = document.createElement("f");
        cell.appendChild(formula);

        if (formulaRecord != null) {
            body = formulaRecord.formula.toText(false);
            front = formulaRecord.result.asString();
        }
        
        // Same precedence as getFormulaInfo: a master's shared text replaces the cell's text, and
        // an array's text, set after it, replaces both.
        if (sharedFormula != null || (formulaRecord != null && formulaRecord.shared && sharedIndex >= 0)) { // 共享公式
            if (sharedFormula != null) {
                body = sharedFormula.formula.toText(false);
                formula.setAttribute("ref", sharedFormula.range.format(true));
            }
            formula.setAttribute("t", "shared");
            formula.setAttribute("si", String.valueOf(sharedIndex));
        }
        
        if (array != null) { // array
            formula.setAttribute("ref", array.range.toString());
            formula.setAttribute("t", "array");
            formula.setAttribute("ca", "true");
            if (array.alwaysCalc) {
                formula.setAttribute("aca", "true");
            }
            body = array.formula.getText();
        }
        
        if (!body.isEmpty()) {
            formula.setTextContent(body);
        }

        // The <v> element is left out when neither the result nor the string record gives any
        // text.
        if (front.isEmpty()) {
            if (stringValue != null)
                front = stringValue.value.asString();
        }
        
        // v值
        if (!front.isEmpty()) {
            Element v;
            v = document.createElement("v");
            v.setTextContent(front);
            cell.appendChild(v);
        }
        
        return 0;
    }

    @Override
    public int write(TransformerHandler handler) {
        String slocation;
        slocation = formulaRecord.cell.getAddress().toString();
        // Style index for the flagged path, mapped through the workbook's XF table; empty when
        // there is no workbook info.
        String sxfindex = (workbookInfo != null ? String.valueOf(workbookInfo.getXfIndex(formulaRecord.cell.styleIndex)) : "");
        FormulaInfo formulainfo = info;
        // Reads the cached field without calling getFormulaInfo, so the flagged path is taken only
        // if info was built earlier.
        if (formulainfo != null && formulainfo.isFlagged()) {
            try {
                info.writeCell(handler, slocation, sxfindex);
            } catch (SAXException e) {
                e.printStackTrace();
            }
        } else {
            if (formulaRecord == null
                && (sharedFormula == null && array == null && table == null)) {
                return 0;
            }
            try {
                String front = "";
                String body = "";
                
                SaxAttributes attr = new SaxAttributes();
                attr.add("r", slocation);
                if (formulaRecord != null) {
                    switch (formulaRecord.result.getType()) {
                    case 0:
                        attr.add("t", "str");
                        break;
                    case 1:
                        attr.add("t", "b");
                        break;
                    case 2:
                        attr.add("t", "e");
                        break;
                    }
                    int xf_index = formulaRecord.cell.styleIndex;
                    // Here s is the mapped index from getXfIndex, not the subtraction used by the
                    // DOM writer.
                    if (xf_index > workbookInfo.styleXfCount)
                        attr.add("s", String.valueOf(workbookInfo.getXfIndex(xf_index)));
                }
                handler.startElement("", "", "c", attr);
                
                try {
                    // attr is reused for <f>, so it must be cleared once <c> has been started.
                    attr.clear();
                    if (formulaRecord != null) {
                        body = formulaRecord.formula.toText(false);
                        front = formulaRecord.result.asString();
                    }
                    if (sharedFormula != null || (formulaRecord != null && formulaRecord.shared && sharedIndex >= 0)) {// 共享公式
                        if (sharedFormula != null) {
                            body = sharedFormula.formula.toText(false);
                            attr.add("ref", sharedFormula.range.format(true));
                        }
                        attr.add("t", "shared");
                        attr.add("si", String.valueOf(sharedIndex));
                    }
                    if (array != null) { // array
                        attr.add("ref", array.range.toString());
                        attr.add("t", "array");
                        attr.add("ca", "true");
                        if (array.alwaysCalc) {
                            attr.add("aca", "true");
                        }
                        body = array.formula.getText();
                    }
                    
                    handler.startElement("", "", "f", attr);
                    if (!body.isEmpty()) {
                        handler.characters(body.toCharArray(), 0, body.length());
                    }
                    handler.endElement("", "", "f");
                    
                    if (front.isEmpty()) {
                        if (stringValue != null)
                            front = stringValue.value.asString();
                    }
                    
                    if (!front.isEmpty()) {
                        // <v>
                        handler.startElement("", "", "v", null);
                        handler.characters(front.toCharArray(), 0, front.length());
                        handler.endElement("", "", "v");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    
                    ErrorReporter reporter = workbookInfo.getReporter();
                    if (reporter != null)
                        reporter.report(app.office.status.ErrorCodes.SERIALIZE_ERROR, "FORMULA serialize exception(1)", e);
                }
                handler.endElement("", "", "c");
            } catch (Exception e) {
                e.printStackTrace();
                
                ErrorReporter reporter = workbookInfo.getReporter();
                if (reporter != null)
                    reporter.report(app.office.status.ErrorCodes.SERIALIZE_ERROR, "FORMULA serialize exception(2)", e);
            }
        }

        return 0;
    }

    /** The cell's formula as the sheet readers take it (CfSheetAdapter calls it so): getFormulaInfo. */
    public FormulaInfo getFormula() {
        return getFormulaInfo();
    }
}
