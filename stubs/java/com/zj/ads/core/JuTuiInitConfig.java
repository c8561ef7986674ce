// Plain stand-in for the JuTui (com.zj.ads) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ads.core;

public class JuTuiInitConfig {
    public final String appId;
    public final JuTuiPrivacyController privacyController;

    JuTuiInitConfig(Builder builder) {
        appId = builder.appId;
        privacyController = builder.privacyController;
    }

    public static class Builder {
        String appId;
        JuTuiPrivacyController privacyController;

        public Builder setEnable(boolean enable) {
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setToken(String token) {
            return this;
        }

        public Builder setNeedPersonalRecommend(boolean need) {
            return this;
        }

        public Builder setPrivateController(JuTuiPrivacyController controller) {
            privacyController = controller;
            return this;
        }

        public JuTuiInitConfig build() {
            return new JuTuiInitConfig(this);
        }
    }
}
