// Plain stand-in for the WM (com.zj.zk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zk.common.nativepot;

import java.util.List;

/** What a loaded self-render ad shows. */
public interface AdBaseInfo {
    String getTitle();

    String getDesc();

    String getIconURL();

    String getImageUrl();

    List<String> getImageUrls();

    String getAdLogoUrl();

    int getPictureWidth();

    int getPictureHeight();

    int getVideoWidth();

    int getVideoHeight();

    MaterialType getMaterialType();

    InteractionType getInteractionType();

    WMDownloadAppInfo getDownloadAppInfo();

    enum MaterialType {
        NORMAL,
        VIDEO,
        HTML
    }

    enum InteractionType {
        DOWNLOAD
    }

    /** The advertised app's compliance details. */
    interface WMDownloadAppInfo {
        String getAppName();

        String getAppVersion();

        String getAppDeveloper();

        String getPrivacyUrl();

        String getAppDescUrl();

        String getPermissionUrl();

        long getAppSize();

        List<WMPermission> getPermissionList();
    }
}
