package app.sheet.modify;

import app.sheet.ExcelReaderContext;

/**
 * What a sheet's row blocks write their edited XML with when the workbook is saved: the reader
 * context of the workbook being written.
 */
public class WriteContext {
    /**
     * Package-private: only this package's classes read it.
     */
    final ExcelReaderContext context;

    public WriteContext(ExcelReaderContext context) {
        this.context = context;
    }
}
