// Plain stand-in for the Pangle/CSJ (com.bytedance.sdk.openadsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public class MediationAdSlot {
    public final boolean muted;
    public final float volume;
    public final Map<String, Object> extraObject;

    MediationAdSlot(Builder builder) {
        muted = builder.muted;
        volume = builder.volume;
        extraObject = builder.extraObject;
    }

    public static class Builder {
        boolean muted;
        float volume = 1f;
        final Map<String, Object> extraObject = new HashMap<>();

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            this.volume = volume;
            return this;
        }

        /**
         * Ignored in this stub, like the two setters below it; the SDK's builder records these in
         * the slot.
         */
        public Builder setSplashShakeButton(boolean show) {
            return this;
        }

        public Builder setSplashPreLoad(boolean preload) {
            return this;
        }

        public Builder setBidNotify(boolean notify) {
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            extraObject.put(key, value);
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
