package com.hfdocument.xlsxreader.txtext;

import app.sheet.ExcelReaderContext;

import java.util.ArrayList;
import java.util.List;

/** A paragraph of a sheet shape's text: its style and runs, for the reader context it is drawn in. */
public class TxTextParagraph {
    public final ExcelReaderContext context;
    public final TxParagraphStyle style = new TxParagraphStyle();
    public final List<TxTextRun> runs = new ArrayList<TxTextRun>();

    public TxTextParagraph(ExcelReaderContext context) {
        // Kept for drawing the paragraph in this reader context.
        this.context = context;
    }

    public void addRun(TxTextRun run) {
        // A null run is skipped.
        if (run != null) {
            runs.add(run);
        }
    }
}
