// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): a self-render image ad (its picture is the placeholder on the network's first host); the app draws it and binds its views here.
package com.ipd.dsp.ad;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class DspNativeAd extends DspAd {

    /** Material type of an image ad (3 is video). */
    public static final int MATERIAL_IMAGE = 1;

    private InteractionListener listener;
    private boolean shown;

    public interface InteractionListener {
        void onNativeAdShow();

        void onNativeAdClick();

        void onNativeAdError(int code, String message);

        void onDownloadConfirmDialogShow();

        void onDownloadConfirmDialogDismiss();
    }

    public interface VideoListener {
        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayError(int code, String message);
    }

    /** Details of the app an app ad installs. */
    public static class AppMiitInfo {
        public String appName;
        public String versionName;
        public String packageName;
        public String authorName;
        public String privacyAgreement;
        public String descriptionUrl;
        public long packageSizeBytes;
        public String icpNumber;
        public String permissionsUrl;
        public List<String> permissions;
        public String suitableAge;
        public String icpInfoUrl;

        public String getAppName() {
            return appName;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getPrivacyAgreement() {
            return privacyAgreement;
        }

        public String getDescriptionUrl() {
            return descriptionUrl;
        }

        public long getPackageSizeBytes() {
            return packageSizeBytes;
        }

        public String getIcpNumber() {
            return icpNumber;
        }

        public String getPermissionsUrl() {
            return permissionsUrl;
        }

        public List<String> getPermissions() {
            return permissions;
        }

        public String getSuitableAge() {
            return suitableAge;
        }

        public String getIcpInfoUrl() {
            return icpInfoUrl;
        }
    }

    private final String image;

    /** image: the ad's picture URL, "" when the network gave none. */
    public DspNativeAd(String posId, int ecpm, String image) {
        super(posId, ecpm);
        this.image = image;
    }

    public String getTitle() {
        return "原生广告 " + posId;
    }

    public String getDesc() {
        return "网络 10 的占位广告";
    }

    public String getIcon() {
        return "";
    }

    public String getImage() {
        return image;
    }

    public String getCTAText() {
        return "查看详情";
    }

    public String getSourceName() {
        return "DSP";
    }

    public String getSourceLogo() {
        return "";
    }

    public int getMaterialType() {
        return MATERIAL_IMAGE;
    }

    public boolean isAppAd() {
        return false;
    }

    /** Null: these ads install no app. */
    public AppMiitInfo getAppMiitInfo() {
        return null;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    /** Clicks on the given views report a click; the container coming on screen reports the show. */
    public void bindAdView(ViewGroup container, List<View> clickViews, List<View> creativeViews) {
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onNativeAdClick();
            }
        };
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(click);
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(click);
            }
        }
        Runnable show = () -> {
            if (!shown) {
                shown = true;
                if (listener != null) {
                    listener.onNativeAdShow();
                }
            }
        };
        if (container.isAttachedToWindow()) {
            main.post(show);
        } else {
            onAttached(container, show);
        }
    }

    /** Image ads play nothing. */
    public void bindVideoView(ViewGroup container, boolean muted, VideoListener videoListener) {
        bindVideoView(container, muted, false, videoListener);
    }

    public void bindVideoView(ViewGroup container, boolean muted, boolean userControl, VideoListener videoListener) {
    }

    public void onDestroy() {
        listener = null;
    }
}
