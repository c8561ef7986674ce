// Plain stand-in for the JuTui (com.zj.ads) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ads.core;

public class JuTuiAdSlot {
    public final String slotId;
    public final int adType;

    JuTuiAdSlot(Builder builder) {
        slotId = builder.slotId;
        adType = builder.adType;
    }

    public static class Builder {
        String slotId;
        int adType;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setFetchTime(int fetchTimeMs) {
            return this;
        }

        public Builder setMaxAdNum(int maxAdNum) {
            return this;
        }

        public Builder setShakeAble(boolean shakeAble) {
            return this;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public JuTuiAdSlot build() {
            return new JuTuiAdSlot(this);
        }
    }
}
