// Plain stand-in for the Tanx (com.alimm.tanx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.alimm.tanx.core.request;

public class TanxAdSlot {
    public final String pid;

    TanxAdSlot(Builder builder) {
        pid = builder.pid;
    }

    public static class Builder {
        String pid;

        public Builder pid(String pid) {
            this.pid = pid;
            return this;
        }

        /**
         * Ignored here, unlike Tanx, which keeps it.
         */
        public Builder adCount(int adCount) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(int widthPx) {
            return this;
        }

        public Builder setFeedBackDialog(boolean show) {
            return this;
        }

        public Builder setMediaUid(String mediaUid) {
            return this;
        }

        public TanxAdSlot build() {
            return new TanxAdSlot(this);
        }
    }
}
