package app.office.sheet.formula;

import app.sheet.formula.Cell2;

/**
 * The formula of a binary workbook's cell with its cached result, as the sheet writers take it:
 * the sheet XML's formula cell, and whether this cell is the master of its shared formula.
 */
public class FormulaInfo extends Cell2 {

    /**
     * False until setMaster is called, so a cell counts as not the master until marked.
     */
    private boolean master;

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    @Override
    public FormulaInfo clone() throws CloneNotSupportedException {
        // The cast holds because super.clone keeps the runtime class; master is copied with the
        // inherited fields.
        return (FormulaInfo) super.clone();
    }
}
