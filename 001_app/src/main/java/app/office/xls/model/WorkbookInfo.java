package app.office.xls.model;

import java.util.HashMap;

import app.office.common.ErrorReporter;

/**
 * What the writers of a binary workbook's cells need from its globals: how many style and cell
 * formats (XF records) it has, and where each cell format lands among the cellXfs written out.
 */
public class WorkbookInfo {

    public int styleXfCount;
    public int cellXfCount;
    private final HashMap<Integer, Integer> xfMap = new HashMap<>();
    private ErrorReporter reporter;

    /** Records that the BIFF format index xf is written as cellXfs entry index. */
    public void mapXf(int xf, int index) {
        xfMap.put(xf, index);
    }

    /** The cellXfs index a BIFF format index is written as; unmapped ones count after the style formats. */
    public int getXfIndex(int xf) {
        Integer index = xfMap.get(xf);
        if (index != null) {
            return index;
        }
        // Unmapped indexes at or past styleXfCount are shifted down; lower ones come back
        // unchanged. For example, with 21 style formats, BIFF index 25 becomes 4.
        return xf >= styleXfCount ? xf - styleXfCount : xf;
    }

    public ErrorReporter getReporter() {
        return reporter;
    }

    public void setReporter(ErrorReporter reporter) {
        this.reporter = reporter;
    }

    /** The cellStyleXfs index of a BIFF format index of a style format: the cell formats mapped before it do not count. */
    public int getStyleXfIndex(int xf) {
        int index = xf;
        // Counts every mapped index below xf, so each call walks the whole map.
        for (Integer cellXf : xfMap.keySet()) {
            if (cellXf < xf) {
                index--;
            }
        }
        return index;
    }
}
