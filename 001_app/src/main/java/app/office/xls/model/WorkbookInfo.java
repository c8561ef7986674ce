package app.office.xls.model;

import java.util.HashMap;

import app.office.common.ErrorReporter;

/**
 * What the parts of one binary workbook share while it is read and written: how many style and
 * cell formats it has, where each cell format (numbered among all XF records) sits in the cell
 * format list, and where errors are reported.
 */
public class WorkbookInfo {

    public int cellXfCount;

    public int styleXfCount;

    private final HashMap<Integer, Integer> xfPositions = new HashMap<>();

    private ErrorReporter reporter;

    /** Records that the XF record number xfIndex is the cell format at position cellXf. */
    public void mapXf(int xfIndex, int cellXf) {
        xfPositions.put(xfIndex, cellXf);
    }

    /** The cell format position of an XF record number; 0 (the default format) when it is none. */
    public int getXfIndex(int xfIndex) {
        Integer position = xfPositions.get(xfIndex);
        return position != null ? position : 0;
    }

    public ErrorReporter getReporter() {
        return reporter;
    }

    public void setReporter(ErrorReporter reporter) {
        this.reporter = reporter;
    }
}
