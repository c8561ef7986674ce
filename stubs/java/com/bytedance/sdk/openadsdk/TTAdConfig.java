// Plain stand-in for the Pangle/CSJ (com.bytedance.sdk.openadsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public final String appId;
    public final TTCustomController customController;

    TTAdConfig(Builder builder) {
        appId = builder.appId;
        customController = builder.customController;
    }

    public static class Builder {
        String appId;
        TTCustomController customController;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Ignored here, as are the other setters that store nothing; the real SDK applies them.
         */
        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder setAgeGroup(int age) {
            return this;
        }

        public Builder useMediation(boolean use) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            customController = controller;
            return this;
        }

        public Builder data(String data) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
