// Plain stand-in for the JY (cn.jy.ad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package cn.jy.ad.sdk.jyinter;

/** The download-confirm dialog of an app ad. */
public interface ApkDownloadInterface {
    interface DownloadDialogCallBack {
        void onDownloadDialogClose();
    }
}
