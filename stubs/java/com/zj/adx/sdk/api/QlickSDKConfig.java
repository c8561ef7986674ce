// Plain stand-in for the Qlick (com.zj.adx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adx.sdk.api;

public class QlickSDKConfig {
    public String appId;

    public String getSdkVersion() {
        return "0.0.0-standin";
    }

    public static class Builder {
        final QlickSDKConfig config = new QlickSDKConfig();

        public Builder setMediaId(String mediaId) {
            return this;
        }

        public Builder setMediaSecret(String secret) {
            return this;
        }

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAllowGetInstalledAppList(boolean allow) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setOaid(String oaid) {
            return this;
        }

        public QlickSDKConfig build() {
            return config;
        }
    }
}
