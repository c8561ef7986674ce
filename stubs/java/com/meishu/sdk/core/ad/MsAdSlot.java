// Plain stand-in for the Meishu (com.meishu.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.meishu.sdk.core.ad;

public class MsAdSlot {
    public final String pid;

    MsAdSlot(Builder builder) {
        pid = builder.pid;
    }

    public static class Builder {
        String pid;

        public Builder setPid(String pid) {
            this.pid = pid;
            return this;
        }

        /**
         * Ignored here, unlike the SDK's builder; only setPid reaches the slot.
         */
        public Builder setFetchCount(int count) {
            return this;
        }

        public Builder setVideoMute(boolean mute) {
            return this;
        }

        public Builder setAutoRender(boolean autoRender) {
            return this;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder setCloseButtonVisible(boolean visible) {
            return this;
        }

        public Builder showFeedAdLogo(boolean show) {
            return this;
        }

        public Builder setIsClickToClose(boolean clickToClose) {
            return this;
        }

        public MsAdSlot build() {
            return new MsAdSlot(this);
        }
    }
}
