package app.sheet;

import android.os.Bundle;

import app.error.ErrorCode;
import app.error.SheetException;
import app.sheet.modify.CellStyleInfo;

/**
 * A workbook format's loader as the workbook context drives it: loads the sheets (each handed to
 * the callback), gives the style tables, and writes the workbook back on save.
 */
public interface DocumentLoader {

    /** Told of each sheet as it is found and of the workbook's encryption. */
    interface LoadCallback {
        void onSheetLoaded(SheetReader sheet);

        void onEncryptMode(ExcelReaderContext.EncryptMode mode);
    }

    /**
     * Each sheet reaches the callback as it is found, during this call, not after it returns.
     */
    ErrorCode load(LoadCallback callback) throws SheetException;

    CellStyleInfo getStyleInfo();

    CellStyleInfo getDefaultStyleInfo();

    CellStyles getStyleProvider();

    int getFirstSheetIndex();

    void setReadOnly(boolean readOnly);

    /**
     * Writes the workbook with its edits ("destfile", "backupfile", "replaceorg"); the result holds
     * "errcode" and "filename".
     */
    Bundle flush(Bundle params) throws SheetException;

    int getNumberOfSheets();

    SheetReader getSheetAt(int index);

    String getSheetName(int index);

    /** The index of the sheet with the name (any case); -1 when there is none. */
    int findSheetIndex(String name);

    boolean isXlsx();

    /** Checks a password of an encrypted workbook; true when it opens it. */
    boolean verifyPassword(String password);

    /** Writes the decrypted workbook to the path. */
    void decryptStream(String path);
}
