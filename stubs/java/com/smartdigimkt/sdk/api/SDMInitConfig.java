// Plain stand-in for the SmartDigiMkt (com.smartdigimkt.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.smartdigimkt.sdk.api;

public class SDMInitConfig {
    public final String appId;
    public final String appKey;

    SDMInitConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public static class Builder {
        final String appId;
        final String appKey;

        public Builder(String appId, String appKey) {
            this.appId = appId;
            this.appKey = appKey;
        }

        public SDMInitConfig build() {
            return new SDMInitConfig(appId, appKey);
        }
    }
}
