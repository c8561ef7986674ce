// Plain stand-in for the Qlick (com.zj.adx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adx.sdk.api;

public class QlickAdSlot {
    public final String slotId;
    public final boolean mute;

    QlickAdSlot(Builder builder) {
        slotId = builder.slotId;
        mute = builder.mute;
    }

    public static class Builder {
        String slotId;
        boolean mute;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setScene(int scene) {
            return this;
        }

        public Builder setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public QlickAdSlot build() {
            return new QlickAdSlot(this);
        }
    }
}
