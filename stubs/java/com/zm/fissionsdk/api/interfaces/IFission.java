// Plain stand-in for the Fission (com.zm.fissionsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zm.fissionsdk.api.interfaces;

/** Listeners shared by the SDK's ad kinds. */
public interface IFission {
    interface VideoListener {
        void onVideoPlay();

        void onVideoPause();

        void onVideoContinuePlay();

        void onVideoComplete();

        void onVideoError(int code, String msg);
    }

    interface AppDownloadListener {
        void onDownloadStart();

        void onDownloadActive(long alreadyReadBytes, long totalBytes);

        void onDownloadPause(long alreadyReadBytes, long totalBytes);

        void onDownloadFail(int code, String msg);

        void onDownloadFinish();

        void onInstall();
    }
}
