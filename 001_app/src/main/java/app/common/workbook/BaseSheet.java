package app.common.workbook;

/**
 * What every sheet of a workbook has: its index among the workbook's sheets, its position in the
 * sheet list as loaded, and how many rows it has read.
 */
public class BaseSheet {

    protected int sheetIndex;
    protected int position;
    /**
     * Not set by the constructor, so it starts at zero.
     */
    protected int rowCount;

    public BaseSheet(int sheetIndex, int position) {
        this.sheetIndex = sheetIndex;
        this.position = position;
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public void setSheetIndex(int index) {
        // Changes only sheetIndex; position keeps its place as loaded.
        sheetIndex = index;
    }
}
