// Stand-in for the X5 SDK's core downloader (com.tencent.smtt.sdk, in no part): no core is served, so a download finishes at once as failed.
package com.tencent.smtt.sdk;

import android.content.Context;

public final class TbsDownloader {

    private TbsDownloader() {
    }

    public static void startDownload(Context context) {
        TbsListener listener = QbSdk.listener;
        if (listener != null) {
            listener.onDownloadFinish(QbSdk.DOWNLOAD_NO_CORE);
        }
    }
}
