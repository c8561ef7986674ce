// Plain stand-in for the Ezviz (com.zj.ada) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ada.ys.biz.param;

public class EzvizAdParam {
    final String slotId;
    final BannerSize bannerSize;
    final int width;
    final int height;
    int tolerateTime;

    EzvizAdParam(Builder builder) {
        slotId = builder.slotId;
        bannerSize = builder.bannerSize;
        width = builder.width;
        height = builder.height;
    }

    public static class Builder {
        String slotId;
        BannerSize bannerSize;
        int width;
        int height;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder bannerSize(BannerSize size) {
            this.bannerSize = size;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public EzvizAdParam build() {
            return new EzvizAdParam(this);
        }
    }
}
