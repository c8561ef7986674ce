package app.sheet.formula;

import java.util.List;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.formula.EvaluationName;
import org.apache.poi.ss.formula.EvaluationWorkbook.ExternalSheet;
import org.apache.poi.ss.formula.FormulaParsingWorkbook;
import org.apache.poi.ss.formula.FormulaRenderingWorkbook;
import org.apache.poi.ss.formula.SheetIdentifier;
import org.apache.poi.ss.formula.ptg.Area3DPxg;
import org.apache.poi.ss.formula.ptg.NamePtg;
import org.apache.poi.ss.formula.ptg.NameXPtg;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.ptg.Ref3DPxg;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Table;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.util.CellReference;

/**
 * The workbook as POI's formula parser and renderer need it for the sheet XML's formulas: sheets
 * are named by their index in the workbook, references to other sheets are kept by sheet name (as
 * the sheet XML writes them), defined names are not known.
 */
public class ParsingWorkbook implements FormulaParsingWorkbook, FormulaRenderingWorkbook {

    private final List<String> sheetNames;

    public ParsingWorkbook(List<String> sheetNames) {
        this.sheetNames = sheetNames;
    }

    @Override
    public EvaluationName getName(String name, int sheetIndex) {
        return null;
    }

    @Override
    public Name createName() {
        // Names cannot be created; this throws.
        throw new UnsupportedOperationException("defined names are not kept");
    }

    @Override
    public Table getTable(String name) {
        return null;
    }

    @Override
    public Ptg getNameXPtg(String name, SheetIdentifier sheet) {
        return null;
    }

    @Override
    public Ptg get3DReferencePtg(CellReference cell, SheetIdentifier sheet) {
        // 3D references keep the sheet identifier by name rather than by an extern index.
        return new Ref3DPxg(sheet, cell);
    }

    @Override
    public Ptg get3DReferencePtg(AreaReference area, SheetIdentifier sheet) {
        return new Area3DPxg(sheet, area);
    }

    @Override
    public int getExternalSheetIndex(String sheetName) {
        // -1 when no sheet has the name.
        return sheetNames.indexOf(sheetName);
    }

    @Override
    public int getExternalSheetIndex(String workbookName, String sheetName) {
        // The workbook name is ignored, so a reference into another workbook resolves to this
        // workbook's sheet of the same name.
        return getExternalSheetIndex(sheetName);
    }

    @Override
    public SpreadsheetVersion getSpreadsheetVersion() {
        // xlsx limits: 1,048,576 rows and 16,384 columns.
        return SpreadsheetVersion.EXCEL2007;
    }

    @Override
    public ExternalSheet getExternalSheet(int externSheetIndex) {
        return null;
    }

    @Override
    public String getSheetFirstNameByExternSheet(int externSheetIndex) {
        // An index out of range renders as "#REF!".
        return externSheetIndex >= 0 && externSheetIndex < sheetNames.size() ? sheetNames.get(externSheetIndex) : "#REF!";
    }

    @Override
    public String getSheetLastNameByExternSheet(int externSheetIndex) {
        // No reference spans sheets, so the last name is the first.
        return getSheetFirstNameByExternSheet(externSheetIndex);
    }

    @Override
    public String resolveNameXText(NameXPtg ptg) {
        return "#REF!";
    }

    @Override
    public String getNameText(NamePtg namePtg) {
        // Defined names render as "#REF!".
        return "#REF!";
    }
}
