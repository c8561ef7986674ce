// Plain stand-in for the Qumeng (com.qumeng.advlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.qumeng.advlib.core;

import android.os.Bundle;

public class AdRequestParam {
    public final String adslotID;
    public final int adType;
    public final int adCount;
    public final ADLoadListener loadListener;

    AdRequestParam(Builder builder) {
        adslotID = builder.adslotID;
        adType = builder.adType;
        adCount = builder.adCount;
        loadListener = builder.loadListener;
    }

    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject adObject);

        void onAdFailed(String msg);
    }

    public interface ADRewardVideoListener {
        void onAdShow(Bundle args);

        void onAdClick(Bundle args);

        void onVideoComplete(Bundle args);

        void onVideoError(Bundle args);

        void onSkippedVideo(Bundle args);

        void onReward(Bundle args);

        void onAdClose(Bundle args);
    }

    public interface ADInteractionListener {
        void onADExposed();

        void onAdClick();

        void onAdClose(Bundle args);

        void onAdFailed(String msg);
    }

    public static class Builder {
        String adslotID;
        int adType;
        int adCount = 1;
        ADLoadListener loadListener;

        public Builder adCount(int count) {
            adCount = count;
            return this;
        }

        public Builder adslotID(String id) {
            adslotID = id;
            return this;
        }

        public Builder adType(int type) {
            adType = type;
            return this;
        }

        public Builder adLoadListener(ADLoadListener listener) {
            loadListener = listener;
            return this;
        }

        public AdRequestParam build() {
            return new AdRequestParam(this);
        }
    }
}
