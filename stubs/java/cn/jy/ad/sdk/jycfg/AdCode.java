// Plain stand-in for the JY (cn.jy.ad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package cn.jy.ad.sdk.jycfg;

public class AdCode {
    public final String codeId;
    public final int adCount;

    AdCode(Builder builder) {
        codeId = builder.codeId;
        adCount = builder.adCount;
    }

    public static class Builder {
        String codeId;
        int adCount = 1;

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setMute(boolean mute) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setExt(String ext) {
            return this;
        }

        public AdCode build() {
            return new AdCode(this);
        }
    }
}
