package app.office.xls.model.records;

import org.apache.poi.ss.formula.EvaluationWorkbook.ExternalSheet;
import org.apache.poi.ss.formula.FormulaRenderingWorkbook;
import org.apache.poi.ss.formula.ptg.NamePtg;
import org.apache.poi.ss.formula.ptg.NameXPtg;

import app.office.xls.model.WorkbookInfo;

/**
 * The names a formula's tokens point at, for FormulaRenderer: sheets by their EXTERNSHEET index and
 * defined names by index, as the workbook's globals list them; one it does not know renders #REF!.
 */
class BiffRenderingWorkbook implements FormulaRenderingWorkbook {

    private final WorkbookInfo workbook;

    BiffRenderingWorkbook(WorkbookInfo workbook) {
        this.workbook = workbook;
    }

    @Override
    public ExternalSheet getExternalSheet(int externSheetIndex) {
        return null;
    }

    @Override
    public String getSheetFirstNameByExternSheet(int externSheetIndex) {
        return workbook == null ? "#REF!" : workbook.getSheetName(externSheetIndex, true);
    }

    @Override
    public String getSheetLastNameByExternSheet(int externSheetIndex) {
        return workbook == null ? "#REF!" : workbook.getSheetName(externSheetIndex, false);
    }

    @Override
    public String resolveNameXText(NameXPtg ptg) {
        return workbook == null ? "#REF!" : workbook.getDefinedName(ptg.getNameIndex());
    }

    @Override
    public String getNameText(NamePtg namePtg) {
        return workbook == null ? "#REF!" : workbook.getDefinedName(namePtg.getIndex());
    }
}
