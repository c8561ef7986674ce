// Plain stand-in for the Ezviz (com.zj.ada) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ada.ys.biz.param;

public class EzvizAdParam {
    final String slotId;
    int tolerateTime;

    EzvizAdParam(Builder builder) {
        slotId = builder.slotId;
    }

    public static class Builder {
        String slotId;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public EzvizAdParam build() {
            return new EzvizAdParam(this);
        }
    }
}
