/*
 * Opens a DownloadConfirmDialog for each download-confirm request and hands it the stored
 * AdEventBridge, so the dialog's show and dismiss reach the bridge. Unlike the shared listener in
 * AdDownloadListeners, it logs only the adjusted scene, and only when bit 256 is set.
 */
package com.zj.zjsdkplug.internal.downloadconfirm;

import android.app.Activity;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.zj.zjsdkplug.internal.log.Logger;

public class BridgedConfirmListener implements DownloadConfirmListener {

    /**
     * May be null; the dialog then skips its show and dismiss notifications.
     */
    public final AdDownloadListeners.AdEventBridge eventBridge;

    public BridgedConfirmListener(AdDownloadListeners.AdEventBridge eventBridge) {
        this.eventBridge = eventBridge;
    }

    @Override
    public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
        DownloadConfirmDialog dialog = new DownloadConfirmDialog(activity, s,
                downloadConfirmCallBack, eventBridge);
        // 场景带 0x100 标志时，按钮显示为“立即安装”
        if ((i & 256) != 0) {
            dialog.setInstallLabel();
            Logger.logChunked("ZjSdk", Logger.formatMessage(AdDownloadListeners.LOG_TAG,
                    "real scenes:" + (i & ~256)));
        }
        dialog.show();
    }
}
