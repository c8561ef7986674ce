// Plain stand-in for the Ezviz (com.zj.ada) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ada.ys.app;

public class EzvizAdSdkConfig {
    public final String mediaId;
    public final EzvizPrivacyConfig privacyConfig;

    EzvizAdSdkConfig(Builder builder) {
        mediaId = builder.mediaId;
        privacyConfig = builder.privacyConfig;
    }

    public static class Builder {
        String mediaId;
        EzvizPrivacyConfig privacyConfig;

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setWXAppid(String wxAppId) {
            return this;
        }

        public Builder setPrivacyConfig(EzvizPrivacyConfig config) {
            privacyConfig = config;
            return this;
        }

        public EzvizAdSdkConfig build() {
            return new EzvizAdSdkConfig(this);
        }
    }
}
