package app.sheet.formula;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.ss.formula.EvaluationCell;
import org.apache.poi.ss.formula.EvaluationName;
import org.apache.poi.ss.formula.EvaluationSheet;
import org.apache.poi.ss.formula.EvaluationWorkbook;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaType;
import org.apache.poi.ss.formula.WorkbookEvaluator;
import org.apache.poi.ss.formula.eval.BlankEval;
import org.apache.poi.ss.formula.eval.BoolEval;
import org.apache.poi.ss.formula.eval.ErrorEval;
import org.apache.poi.ss.formula.eval.NumberEval;
import org.apache.poi.ss.formula.eval.StringEval;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.ptg.NamePtg;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.udf.UDFFinder;
import org.apache.poi.ss.util.NumberToTextConverter;

import app.log.Log2;
import app.sheet.ExcelReaderContext;
import app.sheet.SheetProvider;
import app.sheet.SheetReader;

/**
 * The workbook as POI's formula evaluator reads it: the context's xlsx sheets as EvalSheets (their
 * cells as CellImpls), a cell's formula parsed with ParsingWorkbook's rules. evaluate runs POI's
 * WorkbookEvaluator on one formula cell and keeps the result as the cell's value.
 */
public class EvalWorkbook extends ParsingWorkbook implements EvaluationWorkbook {

    private final ExcelReaderContext context;
    private final List<String> names;
    private final HashMap<Integer, EvalSheet> sheets = new HashMap<>();

    public EvalWorkbook(ExcelReaderContext context) {
        // The names are read once and passed to both constructors, so this class and
        // ParsingWorkbook share one list.
        this(context, sheetNames(context));
    }

    private EvalWorkbook(ExcelReaderContext context, List<String> names) {
        super(names);
        this.context = context;
        this.names = names;
    }

    private static List<String> sheetNames(ExcelReaderContext context) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < context.getSheetCount(); i++) {
            names.add(context.getSheetName(i));
        }
        return names;
    }

    /**
     * Evaluates the formula cell of the sheet and keeps the result as its value (a number 2, text 7,
     * a boolean 1, an error 3, as CellTypes codes them); true when the value changed. A formula POI
     * cannot parse or evaluate keeps its value.
     */
    public boolean evaluate(SheetProvider sheet, app.sheet.Cell2 cell) {
        Cell2 formula = cell.getFormula();
        if (formula == null) {
            return false;
        }
        ValueEval result;
        try {
            // A fresh evaluator on each call, so no result from an earlier evaluation is reused.
            // Parse failures and unsupported functions arrive as RuntimeExceptions; they are
            // logged and the cell keeps its value.
            result = new WorkbookEvaluator(this, null, null).evaluate(new CellImpl(cell, view(sheet)));
        } catch (RuntimeException e) {
            Log2.error("EvalWorkbook", "not evaluated: " + formula.getFormula() + " " + e);
            return false;
        }
        int type;
        String value;
        if (result instanceof NumberEval) {
            type = 2;
            // Excel's text for the double: 3.0 becomes "3", 0.5 becomes "0.5".
            value = NumberToTextConverter.toText(((NumberEval) result).getNumberValue());
        } else if (result instanceof StringEval) {
            type = 7;
            value = ((StringEval) result).getStringValue();
        } else if (result instanceof BoolEval) {
            type = 1;
            value = ((BoolEval) result).getBooleanValue() ? "1" : "0";
        } else if (result instanceof ErrorEval) {
            type = 3;
            value = ErrorEval.getText(((ErrorEval) result).getErrorCode());
        } else if (result == BlankEval.instance) {
            type = 2;
            value = "0";
        } else {
            return false;
        }
        // Both type and text are compared, since "1" is the text of the number 1 and of TRUE
        // alike.
        if (value.equals(cell.getValue()) && type == cell.getCachedFormulaResultType()) {
            return false;
        }
        // Cell and formula node get the same result, so they stay in step.
        cell.setTypeAndValue(type, value);
        formula.setTypeAndValue(type, value);
        return true;
    }

    private EvalSheet view(SheetProvider sheet) {
        EvalSheet view = sheets.get(sheet.getSheetIndex());
        // One view per sheet index. It is rebuilt when a different provider object now sits at
        // that index.
        if (view == null || view.rawSheet != sheet) {
            view = new EvalSheet(sheet);
            sheets.put(sheet.getSheetIndex(), view);
        }
        return view;
    }

    @Override
    public String getSheetName(int sheetIndex) {
        // An index out of range gives "#REF!".
        return getSheetFirstNameByExternSheet(sheetIndex);
    }

    @Override
    public int getSheetIndex(EvaluationSheet sheet) {
        return ((EvalSheet) sheet).rawSheet.getSheetIndex();
    }

    @Override
    public int getSheetIndex(String sheetName) {
        // -1 when no sheet has the name.
        return names.indexOf(sheetName);
    }

    @Override
    public EvaluationSheet getSheet(int sheetIndex) {
        SheetReader sheet = context.getSheetAt(sheetIndex);
        // Null for a sheet the context does not hold as a SheetProvider.
        return sheet instanceof SheetProvider ? view((SheetProvider) sheet) : null;
    }

    @Override
    public ExternalSheet getExternalSheet(String firstSheetName, String lastSheetName, int externalWorkbookNumber) {
        // External workbooks are not resolved.
        return null;
    }

    @Override
    public int convertFromExternSheetIndex(int externSheetIndex) {
        // Extern sheet indexes are the sheet indexes themselves; there is no extern sheet table.
        return externSheetIndex;
    }

    @Override
    public ExternalName getExternalName(int externSheetIndex, int externNameIndex) {
        return null;
    }

    @Override
    public ExternalName getExternalName(String nameName, String sheetName, int externalWorkbookNumber) {
        return null;
    }

    @Override
    public EvaluationName getName(NamePtg namePtg) {
        // Defined names are not known; null for every name.
        return null;
    }

    @Override
    public Ptg[] getFormulaTokens(EvaluationCell cell) {
        CellImpl impl = (CellImpl) cell;
        // Tokens are parsed from the formula text each time they are asked for; nothing is cached.
        return FormulaParser.parse(impl.getFormula(this), this, FormulaType.CELL,
                impl.sheet.rawSheet.getSheetIndex(), impl.getRowIndex());
    }

    @Override
    public UDFFinder getUDFFinder() {
        return UDFFinder.DEFAULT;
    }

    @Override
    public void clearAllCachedResultValues() {
    }
}
