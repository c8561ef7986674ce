package app.office.xls.model.format;

/**
 * A fill kept in the workbook's fill table: its index there, and how many fill properties made it
 * (0: none was given).
 */
public class FillRef {
    public int count;
    public int fillIndex;
}
