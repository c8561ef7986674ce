// Plain stand-in for the TapAd (com.tapsdk.tapad) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.tapsdk.tapad;

public class TapAdConfig {
    public final long mediaId;
    public final String data;
    public final TapAdCustomController customController;

    TapAdConfig(Builder builder) {
        mediaId = builder.mediaId;
        data = builder.data;
        customController = builder.customController;
    }

    public static class Builder {
        long mediaId;
        String data;
        TapAdCustomController customController;

        public Builder withMediaId(long id) {
            mediaId = id;
            return this;
        }

        /**
         * These four drop their values; the SDK's builder keeps them in the config.
         */
        public Builder withMediaName(String name) {
            return this;
        }

        public Builder withMediaKey(String key) {
            return this;
        }

        public Builder withMediaVersion(String version) {
            return this;
        }

        public Builder enableDebug(boolean debug) {
            return this;
        }

        public Builder shakeEnabled(boolean enabled) {
            return this;
        }

        public Builder withCustomController(TapAdCustomController controller) {
            customController = controller;
            return this;
        }

        public Builder withData(String data) {
            this.data = data;
            return this;
        }

        public TapAdConfig build() {
            return new TapAdConfig(this);
        }
    }
}
