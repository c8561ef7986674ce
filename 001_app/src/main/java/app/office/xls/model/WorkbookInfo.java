package app.office.xls.model;

import java.util.HashMap;
import java.util.Vector;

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
        return xf >= styleXfCount ? xf - styleXfCount : xf;
    }

    public ErrorReporter getReporter() {
        return reporter;
    }

    public void setReporter(ErrorReporter reporter) {
        this.reporter = reporter;
    }

    /** The sheet names in the order of their BOUNDSHEET records. */
    public final Vector<String> sheetNames = new Vector<>();
    /** The EXTERNSHEET entries: for each, the first and last sheet index it covers. */
    public final Vector<int[]> externSheets = new Vector<>();
    /** The defined names in the order of their NAME records. */
    public final Vector<String> definedNames = new Vector<>();

    /**
     * The name of the first (or last) sheet an EXTERNSHEET index covers; without EXTERNSHEET
     * entries the index is taken as the sheet's own; #REF! for one not known.
     */
    public String getSheetName(int externSheetIndex, boolean first) {
        int sheet = externSheetIndex;
        if (!externSheets.isEmpty()) {
            if (externSheetIndex < 0 || externSheetIndex >= externSheets.size()) {
                return "#REF!";
            }
            int[] entry = externSheets.get(externSheetIndex);
            sheet = first ? entry[0] : entry[1];
        }
        return sheet >= 0 && sheet < sheetNames.size() ? sheetNames.get(sheet) : "#REF!";
    }

    /** The defined name at index (0-based); #REF! for one not known. */
    public String getDefinedName(int index) {
        return index >= 0 && index < definedNames.size() ? definedNames.get(index) : "#REF!";
    }
}
