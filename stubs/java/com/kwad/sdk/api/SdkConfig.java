// Plain stand-in for the Kuaishou (com.kwad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.kwad.sdk.api;

public class SdkConfig {
    public final String appId;
    public final KsInitCallback initCallback;
    public final KsInitCallback startCallback;
    public final KsCustomController customController;

    SdkConfig(Builder builder) {
        appId = builder.appId;
        initCallback = builder.initCallback;
        startCallback = builder.startCallback;
        customController = builder.customController;
    }

    public static class Builder {
        String appId;
        KsInitCallback initCallback;
        KsInitCallback startCallback;
        KsCustomController customController;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Notification, wifi-list and debug flags are ignored here, unlike the real SDK.
         */
        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder canReadNearbyWifiList(boolean can) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder setInitCallback(KsInitCallback callback) {
            initCallback = callback;
            return this;
        }

        public Builder setStartCallback(KsInitCallback callback) {
            startCallback = callback;
            return this;
        }

        public Builder customController(KsCustomController controller) {
            customController = controller;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
