package com.zj.zjsdkplug.internal.download;

import com.zj.zjsdkplug.internal.downloadconfirm.BridgedConfirmListener;

/**
 * The download-confirm listeners under the names the GDT ads use; the dialogs are
 * {@link com.zj.zjsdkplug.internal.downloadconfirm.AdDownloadListeners}'.
 */
public class AdDownloadListeners extends com.zj.zjsdkplug.internal.downloadconfirm.AdDownloadListeners {

    /**
     * Shared listener with no bridge.
     */
    public static final com.qq.e.comm.compliance.DownloadConfirmListener downloadConfirmListener = DOWNLOAD_CONFIRM_LISTENER;

    /**
     * An empty subtype that only renames the interface. The listener below accepts any bridge of
     * the base type.
     */
    public interface AdEventBridge extends com.zj.zjsdkplug.internal.downloadconfirm.AdDownloadListeners.AdEventBridge {
    }

    /**
     * Reports each dialog's show and dismiss to its ad.
     */
    public static class DownloadConfirmListener extends BridgedConfirmListener {

        /**
         * The bridge receives each dialog's show and dismiss for its ad.
         */
        public DownloadConfirmListener(com.zj.zjsdkplug.internal.downloadconfirm.AdDownloadListeners.AdEventBridge eventBridge) {
            super(eventBridge);
        }
    }
}
