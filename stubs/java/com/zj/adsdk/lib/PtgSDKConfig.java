// Plain stand-in for the Ptg (com.zj.adsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adsdk.lib;

import com.zj.adsdk.lib.interf.PtgCustomController;

public class PtgSDKConfig {
    public String mediaId;
    public PtgCustomController customController;

    public String getSdkVersionName() {
        return "0.0.0-standin";
    }

    public static class Builder {
        final PtgSDKConfig config = new PtgSDKConfig();

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setMediaId(String mediaId) {
            config.mediaId = mediaId;
            return this;
        }

        public Builder setMediaSecret(String secret) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setPtgCustomController(PtgCustomController controller) {
            config.customController = controller;
            return this;
        }

        public PtgSDKConfig build() {
            return config;
        }
    }
}
