// Plain stand-in for the Fission (com.zm.fissionsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zm.fissionsdk.api;

public class FissionVideoOption {
    public final int autoPlayPolicy;
    public final boolean videoMute;
    public final boolean showVideoProgress;
    public final int theme;

    FissionVideoOption(Builder builder) {
        autoPlayPolicy = builder.autoPlayPolicy;
        videoMute = builder.videoMute;
        showVideoProgress = builder.showVideoProgress;
        theme = builder.theme;
    }

    public static class Builder {
        int autoPlayPolicy;
        boolean videoMute;
        boolean showVideoProgress;
        int theme;

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setVideoMute(boolean videoMute) {
            this.videoMute = videoMute;
            return this;
        }

        public Builder setShowVideoProgress(boolean showVideoProgress) {
            this.showVideoProgress = showVideoProgress;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public FissionVideoOption build() {
            return new FissionVideoOption(this);
        }
    }
}
