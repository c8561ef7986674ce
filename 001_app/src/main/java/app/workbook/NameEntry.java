package app.workbook;

/** A defined name of a workbook (NAME record): its text and the sheet it belongs to (0: the workbook). */
public class NameEntry {
    public final String name;
    public final int sheetIndex;

    /**
     * Both fields are final, so an entry never changes once read.
     */
    public NameEntry(String name, int sheetIndex) {
        this.name = name;
        this.sheetIndex = sheetIndex;
    }
}
