// Plain stand-in for the adprof (com.zj.adlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adlib.api;

public class AdRequest {
    public final String codeId;
    public final int bidFloor;

    AdRequest(Builder builder) {
        codeId = builder.codeId;
        bidFloor = builder.bidFloor;
    }

    public static class Builder {
        String codeId;
        int bidFloor;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setBidFloor(int bidFloor) {
            this.bidFloor = bidFloor;
            return this;
        }

        public Builder setIsExpressAd(boolean express) {
            return this;
        }

        public Builder setVideoMute(boolean mute) {
            return this;
        }

        public Builder setAutoDestroyOnClose(boolean autoDestroy) {
            return this;
        }

        public Builder setBannerWidthFullParent(boolean fullParent) {
            return this;
        }

        public Builder setCloseAfterClick(boolean close) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
