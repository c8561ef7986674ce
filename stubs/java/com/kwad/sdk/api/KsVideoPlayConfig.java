// Plain stand-in for the Kuaishou (com.kwad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public final boolean showLandscape;
    public final boolean videoSoundEnable;

    KsVideoPlayConfig(Builder builder) {
        showLandscape = builder.showLandscape;
        videoSoundEnable = builder.videoSoundEnable;
    }

    public static class Builder {
        boolean showLandscape;
        boolean videoSoundEnable = true;

        public Builder showLandscape(boolean landscape) {
            showLandscape = landscape;
            return this;
        }

        public Builder videoSoundEnable(boolean enable) {
            videoSoundEnable = enable;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(this);
        }
    }
}
