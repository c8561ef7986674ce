// Plain stand-in for the adprof (com.zj.adlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adlib.api;

public interface ApkDownloadListener {
    void onDownloadStart(boolean b);

    void onDownloadPaused(boolean b);

    void onDownloadEnd(boolean b);

    void onInstallStart(boolean b);

    void onInstallEnd(boolean b);
}
