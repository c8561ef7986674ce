package app.office.xls.model.records;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.formula.FormulaRenderer;
import org.apache.poi.ss.formula.SharedFormula;
import org.apache.poi.ss.formula.ptg.ExpPtg;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.ptg.TblPtg;
import org.apache.poi.util.LittleEndianByteArrayInputStream;

import app.office.xls.io.Record;
import app.workbook.Workbook2;

/**
 * The parsed expression of a formula, array or shared formula record (its rgce), read and turned
 * into formula text through POI's token classes and FormulaRenderer. A shared formula's tokens are
 * relative to the cell it is rendered for (baseRow, baseColumn, 0-based).
 */
public class FormulaTokens {

    public Ptg[] tokens = Ptg.EMPTY_PTG_ARRAY;
    public int baseRow;
    public int baseColumn;
    private Workbook2 workbook;

    /** Reads the 2-byte size, then the tokens and any array data after them to the record's end. */
    public void read(Record record) {
        int size = record.readUShort();
        readTokens(record, size);
    }

    /** Reads size bytes of tokens, then any array data after them to the record's end. */
    public void readTokens(Record record, int size) {
        // Kept so render can name the sheets the tokens point at.
        workbook = record.getWorkbook();
        // Every byte to the end is read, not just size bytes, because array constants follow the
        // tokens and Ptg.readTokens takes their values from the same stream.
        byte[] data = new byte[record.available()];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) record.readUByte();
        }
        // A size larger than the bytes left is cut down to them.
        tokens = Ptg.readTokens(Math.min(size, data.length), new LittleEndianByteArrayInputStream(data));
    }

    /**
     * The formula text (with a leading = when asked); empty for a cell that only points at a
     * shared formula or data table (its text is the master's).
     */
    public String toText(boolean withEquals) {
        // A leading ExpPtg or TblPtg only points at a master or table record, so the cell has no
        // text of its own.
        if (tokens.length == 0 || tokens[0] instanceof ExpPtg || tokens[0] instanceof TblPtg) {
            return "";
        }
        return render(tokens, withEquals);
    }

    /** The text of a shared formula as it reads in its base cell. */
    public String toBaseText(boolean withEquals) {
        // Relative references are moved from the shared form to the base cell, with baseRow and
        // baseColumn 0-based.
        Ptg[] converted = new SharedFormula(SpreadsheetVersion.EXCEL97).convertSharedFormulas(tokens, baseRow, baseColumn);
        return render(converted, withEquals);
    }

    public String getText() {
        return toText(false);
    }

    private String render(Ptg[] ptgs, boolean withEquals) {
        String text = FormulaRenderer.toFormulaString(new BiffRenderingWorkbook(workbook), ptgs);
        return withEquals ? "=" + text : text;
    }
}
