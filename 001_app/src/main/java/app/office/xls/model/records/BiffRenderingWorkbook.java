package app.office.xls.model.records;

import org.apache.poi.ss.formula.EvaluationWorkbook.ExternalSheet;
import org.apache.poi.ss.formula.FormulaRenderingWorkbook;
import org.apache.poi.ss.formula.ptg.NamePtg;
import org.apache.poi.ss.formula.ptg.NameXPtg;

import app.workbook.Workbook2;

/**
 * The names a formula's tokens point at, for FormulaRenderer: a sheet by its index among the
 * workbook's BOUNDSHEET entries (the EXTERNSHEET table is not kept, so its index is taken as the
 * sheet's). Defined names are not kept with the workbook: they, and a sheet it does not know,
 * render as #REF!.
 */
class BiffRenderingWorkbook implements FormulaRenderingWorkbook {

    private final Workbook2 workbook;

    BiffRenderingWorkbook(Workbook2 workbook) {
        this.workbook = workbook;
    }

    /**
     * No sheet is taken to live in another workbook.
     */
    @Override
    public ExternalSheet getExternalSheet(int externSheetIndex) {
        return null;
    }

    @Override
    public String getSheetFirstNameByExternSheet(int externSheetIndex) {
        // With no workbook, or an index past its sheets, the reference renders as #REF! rather
        // than failing.
        if (workbook == null || externSheetIndex < 0 || externSheetIndex >= workbook.sheetInfos.size()) {
            return "#REF!";
        }
        return workbook.sheetInfos.get(externSheetIndex).name;
    }

    /**
     * A reference here spans a single sheet, so its last name is its first.
     */
    @Override
    public String getSheetLastNameByExternSheet(int externSheetIndex) {
        return getSheetFirstNameByExternSheet(externSheetIndex);
    }

    @Override
    public String resolveNameXText(NameXPtg ptg) {
        return "#REF!";
    }

    @Override
    public String getNameText(NamePtg namePtg) {
        return "#REF!";
    }
}
