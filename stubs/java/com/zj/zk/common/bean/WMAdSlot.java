// Plain stand-in for the WM (com.zj.zk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zk.common.bean;

public class WMAdSlot {
    public final String slotId;
    public final boolean muted;

    WMAdSlot(Builder builder) {
        slotId = builder.slotId;
        muted = builder.muted;
    }

    public static class Builder {
        String slotId;
        boolean muted;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setAdSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public WMAdSlot builder() {
            return new WMAdSlot(this);
        }
    }
}
