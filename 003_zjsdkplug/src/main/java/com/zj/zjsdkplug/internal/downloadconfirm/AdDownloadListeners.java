/*
 * Supplies download-confirm listeners that open a DownloadConfirmDialog for each confirm request.
 * The shared DOWNLOAD_CONFIRM_LISTENER logs the scene and URL, then shows a plain dialog.
 * createConfirmListener instead wraps an AdEventBridge in a BridgedConfirmListener, so the dialog
 * reports its show and dismiss back to that bridge.
 */
package com.zj.zjsdkplug.internal.downloadconfirm;

import android.app.Activity;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.zj.zjsdkplug.internal.log.Logger;

public class AdDownloadListeners {

    public static final String LOG_TAG = "DownloadConfirmHelper";

    public interface AdEventBridge {

        void onShow();

        void onDismiss();
    }

    public static DownloadConfirmListener createConfirmListener(final AdEventBridge eventBridge) {
        return new BridgedConfirmListener(eventBridge);
    }

    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {

        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
            Logger.logChunked("ZjSdk", Logger.formatMessage(LOG_TAG, "scenes:"
                    + i + " info url:" + s));
            DownloadConfirmDialog dialog = new DownloadConfirmDialog(activity, s,
                    downloadConfirmCallBack);
            // 场景带 0x100 标志时，按钮显示为“立即安装”
            if ((i & 256) != 0) {
                dialog.setInstallLabel();
                Logger.logChunked("ZjSdk", Logger.formatMessage(LOG_TAG,
                        "real scenes:" + (i & ~256)));
            }
            dialog.show();
        }
    };
}
