package app.sheet.formula;

import org.apache.poi.ss.formula.EvaluationCell;
import org.apache.poi.ss.formula.EvaluationSheet;

import app.error.SheetException;
import app.sheet.SheetProvider;
import app.sheet.SheetRowProvider;

/** The sheet as POI's formula evaluator reads it: its cells (0-based) as CellImpls. */
public class EvalSheet extends SheetImpl implements EvaluationSheet {

    public EvalSheet(SheetProvider part) {
        super(part);
    }

    @Override
    public EvaluationCell getCell(int rowIndex, int columnIndex) {
        SheetRowProvider row;
        try {
            // POI counts rows and columns from 0 and the sheet from 1, hence the +1 on both.
            row = rawSheet.getRowAt(rowIndex + 1);
            if (row != null) {
                // Loads the whole row's cells before one is read.
                row.loadRows(0, Integer.MAX_VALUE);
            }
        } catch (SheetException e) {
            // A load failure reaches the evaluator as an empty cell.
            e.printStackTrace();
            return null;
        }
        app.sheet.Cell2 cell = row == null ? null : row.getCell(columnIndex + 1);
        return cell == null ? null : new CellImpl(cell, this);
    }

    @Override
    public void clearAllCachedResultValues() {
    }
}
