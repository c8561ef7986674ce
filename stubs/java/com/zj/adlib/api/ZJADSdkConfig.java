// Plain stand-in for the adprof (com.zj.adlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adlib.api;

public class ZJADSdkConfig {
    public final String appId;
    public final CustomController customController;
    public final InitCallback initCallback;

    ZJADSdkConfig(Builder builder) {
        appId = builder.appId;
        customController = builder.customController;
        initCallback = builder.initCallback;
    }

    public static class Builder {
        String appId;
        CustomController customController;
        InitCallback initCallback;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appSecret(String appSecret) {
            return this;
        }

        public Builder userId(String userId) {
            return this;
        }

        public Builder useHttps(boolean useHttps) {
            return this;
        }

        public Builder showLog(boolean showLog) {
            return this;
        }

        public Builder customController(CustomController controller) {
            customController = controller;
            return this;
        }

        public Builder setInitCallback(InitCallback callback) {
            initCallback = callback;
            return this;
        }

        public ZJADSdkConfig build() {
            return new ZJADSdkConfig(this);
        }
    }
}
