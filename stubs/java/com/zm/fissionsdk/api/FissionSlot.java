// Plain stand-in for the Fission (com.zm.fissionsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zm.fissionsdk.api;

import android.content.Context;

public class FissionSlot {
    public final int slotType;
    public final String slotId;
    public final String requestId;

    FissionSlot(Builder builder) {
        slotType = builder.slotType;
        slotId = builder.slotId;
        requestId = builder.requestId;
    }

    public static class Builder {
        int slotType;
        String slotId;
        String requestId;

        public Builder setContext(Context context) {
            return this;
        }

        public Builder setSlotType(int slotType) {
            this.slotType = slotType;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setExpressType(int expressType) {
            return this;
        }

        public Builder setCount(int count) {
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public FissionSlot build() {
            return new FissionSlot(this);
        }
    }
}
