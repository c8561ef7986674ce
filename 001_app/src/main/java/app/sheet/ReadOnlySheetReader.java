package app.sheet;

import android.os.Bundle;

import app.sheet.modify.CellModifyRequest;

/**
 * What a sheet that is only read (HTML, XML or CSV rows, a filtered view) answers to the edit,
 * style and search-highlight calls: nothing to edit, save or undo; parsing while its state says so.
 */
public abstract class ReadOnlySheetReader implements SheetReader {
    @Override
    public boolean isParsing() {
        return getState() == ParseState.PARSING;
    }

    @Override
    public boolean isBusy() {
        // No edit or save ever runs here, so the reader is busy only while it parses.
        return getState() == ParseState.PARSING;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public void setStyleAt(int row, BlockListener style) {
        SheetReaderDefaults.setStyleAt(this, row, style);
    }

    @Override
    public void reset() {
        SheetReaderDefaults.reset(this);
    }

    @Override
    public void update() {
        SheetReaderDefaults.update(this);
    }

    /**
     * The filter is not kept.
     */
    @Override
    public void addFilter(ParseState filter) {
    }

    @Override
    public boolean canModify(CellModifyRequest request) {
        return false;
    }

    @Override
    public boolean canHandle(Cell2 cell) {
        return SheetReaderDefaults.canHandle(this, cell);
    }

    @Override
    public boolean canHandleEdit(ResultCollector collector) {
        return SheetReaderDefaults.canHandleEdit(this, collector);
    }

    @Override
    public void setHighlight(boolean highlight, ResultCollector collector) {
        SheetReaderDefaults.setHighlight(this, highlight, collector);
    }

    @Override
    public boolean flushEdits(Bundle params) {
        // canModify is always false, so there are never edits to write.
        return false;
    }

    @Override
    public void revert(boolean revertAll, ResultCollector collector) {
    }
}
