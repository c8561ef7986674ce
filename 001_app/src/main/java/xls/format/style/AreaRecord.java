package xls.format.style;

import org.apache.poi.ss.usermodel.FormulaError;

import app.office.xls.io.Record;
import app.office.xls.model.data.ValueRef;
import app.workbook.Workbook2;

/** A boolean or error data point (0x0205): the value byte, then whether it is an error code. */
public class AreaRecord extends SeriesPoint {

    public int value;
    public boolean error;

    public AreaRecord(Workbook2 workbook) {
        super(workbook);
    }

    public void read(Record record) {
        super.read(record);
        // The value byte comes first, then the error flag byte.
        value = record.readUByte();
        error = record.readUByte() != 0;
        // An error byte is turned into its text, e.g. 7 gives #DIV/0!; a code that FormulaError
        // does not know throws.
        textValue = error ? FormulaError.forInt(value).getString() : (value != 0 ? "TRUE" : "FALSE");
    }

    /** The value as shown: TRUE or FALSE, or the error's text such as #DIV/0!. */
    public String textValue = "";

    @Override
    protected String getValueType() {
        return error ? "e" : "b";
    }

    @Override
    protected String getValueText() {
        // Booleans are written as 1 or 0 with t="b"; errors as their text with t="e".
        return error ? textValue : String.valueOf(value != 0 ? 1 : 0);
    }

    /** The cell the record is about (0-based row and column). */
    public ValueRef getCellRef() {
        return valueRef;
    }
}
