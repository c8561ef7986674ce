// Stand-in for the host ad SDK class com.zj.zjsdk.api.v2.nativead.ZJNativeAd (not served): the self-render ad the plug-in delivers, with its source and compliance models.
package com.zj.zjsdk.api.v2.nativead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public abstract class ZJNativeAd {

    public abstract int getECPM();

    public abstract boolean isValid();

    public abstract void setInteractionListener(ZJNativeAdInteractionListener listener);

    public abstract void setDownloadListener(ZJNativeAdDownloadListener listener);

    /** Hands the ad the app's own views: clicks on clickViews and creativeViews report a click. */
    public abstract void registerViewForInteraction(Activity activity, ZJNativeAdContainer container,
                                                    List<View> clickViews, List<View> creativeViews);

    public abstract void registerViewForInteraction(Activity activity, ZJNativeAdContainer container,
                                                    List<View> clickViews, List<View> creativeViews,
                                                    FrameLayout.LayoutParams closeParams);

    public abstract void bindVideoView(ViewGroup videoParent, ZJNativeAdVideoListener listener);

    public abstract SourceInfo getSourceInfo();

    public abstract void onDestroy();

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getIconUrl();

    public abstract String getImageUrl();

    public abstract int getImageWidth();

    public abstract int getImageHeight();

    public abstract List<String> getImageList();

    public abstract int getMaterialType();

    public abstract boolean isAppAd();

    public abstract float getAppScore();

    public abstract String getDownloadCount();

    public abstract String getActionButtonText();

    public abstract ComplianceInfo getComplianceInfo();

    public static class SourceInfo {
        public final String name;
        public final String desc;
        public final String logoUrl;
        public final Bitmap logo;

        public SourceInfo() {
            this("", "", "", null);
        }

        public SourceInfo(String name, String desc, String logoUrl) {
            this(name, desc, logoUrl, null);
        }

        public SourceInfo(String name, String desc, String logoUrl, Bitmap logo) {
            this.name = name;
            this.desc = desc;
            this.logoUrl = logoUrl;
            this.logo = logo;
        }
    }

    public static class ComplianceInfo {
        public String appName;
        public String appVersion;
        public String appPackageName;
        public String appDeveloperName;
        public String appPrivacyUrl;
        public String appFunctionDescUrl;
        public String appPermissionsUrl;
        public String icpNumber;
        public String icpInfoUrl;
        public String suitableAge;
        public long packageSizeBytes;

        public String getAppName() {
            return appName;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getAppDeveloperName() {
            return appDeveloperName;
        }

        public String getAppPrivacyUrl() {
            return appPrivacyUrl;
        }

        public String getAppFunctionDescUrl() {
            return appFunctionDescUrl;
        }

        public String getAppPermissionsUrl() {
            return appPermissionsUrl;
        }

        public String getIcpNumber() {
            return icpNumber;
        }

        public String getSuitableAge() {
            return suitableAge;
        }

        public void getAppPermissions(PermissionsCallback callback) {
            callback.callback(null);
        }

        public static class Permission {
            public final String name;
            public final String desc;
            public final String title;
            public final int level;

            public Permission(String name, String desc, String title, int level) {
                this.name = name;
                this.desc = desc;
                this.title = title;
                this.level = level;
            }
        }

        public interface PermissionsCallback {
            void callback(List<Permission> permissions);
        }
    }

    public interface ShakeViewListener {
        void onDismiss();
    }

    public static class DislikeEvent {
        private final int type;
        private final String name;

        public DislikeEvent(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
