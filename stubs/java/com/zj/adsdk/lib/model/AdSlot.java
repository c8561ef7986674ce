// Plain stand-in for the Ptg (com.zj.adsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adsdk.lib.model;

public class AdSlot {
    public final String ptgSlotId;
    public final String userId;
    public final boolean selfRender;

    AdSlot(Builder builder) {
        ptgSlotId = builder.ptgSlotId;
        userId = builder.userId;
        selfRender = builder.selfRender;
    }

    public static class Builder {
        String ptgSlotId;
        String userId;
        boolean selfRender;

        public Builder setSelfRender(boolean selfRender) {
            this.selfRender = selfRender;
            return this;
        }

        public Builder setPtgSlotId(String slotId) {
            ptgSlotId = slotId;
            return this;
        }

        public Builder setAdLoadType(PtgAdLoadType loadType) {
            return this;
        }

        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
