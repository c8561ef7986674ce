// Plain stand-in for the Kuaishou (com.kwad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    public final long posId;

    KsScene(Builder builder) {
        posId = builder.posId;
    }

    public static class Builder {
        final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder screenOrientation(int orientation) {
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            return this;
        }

        public Builder setSplashExtraData(com.kwad.sdk.api.model.SplashAdExtraData extraData) {
            return this;
        }

        /**
         * Unlike the real SDK, these scene settings are dropped, not kept.
         */
        public Builder adNum(int adNum) {
            return this;
        }

        public Builder width(int widthPx) {
            return this;
        }

        public Builder height(int heightPx) {
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
