package app.doc.core.xls;

import app.sheet.ExcelReaderContext;
import app.workbook.SheetEntry;

/** A worksheet of a binary workbook, read from its substream at position. */
public class XlsSheet extends SheetEntry {
    public XlsSheet(ExcelReaderContext context, int index, int position) {
        // All reading is left to SheetEntry.
        super(context, index, position);
    }
}
