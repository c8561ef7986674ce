package com.IxraNia;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;

import app.error.ErrorCode;
import app.sheet.block.CellEvent;

/**
 * What the spreadsheet engine asks of the reader that hosts it: the file and its folders, the
 * view size, the host's callbacks (actions and events with two payloads), errors, and the
 * user's last position in the workbook.
 */
public interface ReaderHost {

    /** Where the user left the workbook last time: sheet, scroll position and zoom. */
    class PluginInfo {
        private final int sheetIndex;
        private final Point position;
        private final float scale;

        /**
         * sheetIndex is a position in the sheet list, position a scroll point, and scale a zoom
         * factor.
         */
        public PluginInfo(int sheetIndex, Point position, float scale) {
            this.sheetIndex = sheetIndex;
            this.position = position;
            this.scale = scale;
        }

        public int getSheetIndex() {
            return sheetIndex;
        }

        public Point getPosition() {
            return position;
        }

        public float getScale() {
            return scale;
        }
    }

    Activity getActivity();

    String getFilePath();

    String getTempPath();

    String getLibsPath();

    int getWidth();

    int getHeight();

    PluginInfo getPluginInfo();

    boolean isEditable();

    boolean isPopupMenuEnabled();

    void setRealType(String type);

    /**
     * postCallback and dispatchCallback take the same action numbers and payloads as the
     * component's listener.
     */
    void postCallback(int action, Object param1, Object param2);

    void dispatchCallback(int action, Object param1, Object param2);

    void sendExtraBundle(Bundle info);

    void sendInfoBundle(Bundle info);

    void notifyCanDisplay();

    void queryDocumentSupport();

    /**
     * A password is asked for through onNeedPassword. The check's outcome comes back through
     * onPasswordVerified.
     */
    void onNeedPassword();

    void onPasswordVerified(boolean passed);

    /**
     * The file at path is opened in place of the one the host gave.
     */
    void openDecryptedFile(String path);

    void handleCellEvent(CellEvent event, boolean notifyHost);

    void onSingleTap(int x, int y);

    void onScaleBegin(float scale);

    void onScaleEnd(float scale);

    void onScrollBegin(int axis);

    void onScrollEnd(int axis);

    void showToast(String msg);

    void reportError(ErrorCode code, String aux);

    void reportErrorWithTag(ErrorCode code, String tag, String aux);

    void reportErrorOnce(ErrorCode code, String tag, Throwable error);

    void reportException(ErrorCode code, String tag, Throwable error);
}
