// Plain stand-in for the JY (cn.jy.ad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package cn.jy.ad.sdk.jycfg;

import cn.jy.ad.sdk.jycfg.ctr.CustomController;
import java.util.Map;

public class JyConfig {
    public final String appId;
    public final CustomController customController;

    JyConfig(Builder builder) {
        appId = builder.appId;
        customController = builder.customController;
    }

    public static class Builder {
        String appId;
        CustomController customController;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder customController(CustomController controller) {
            customController = controller;
            return this;
        }

        public Builder limitPersonalAds(boolean limit) {
            return this;
        }

        public Builder setExtraUserData(Map<String, Object> data) {
            return this;
        }

        public JyConfig build() {
            return new JyConfig(this);
        }
    }
}
