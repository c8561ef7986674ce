// Plain stand-in for the Fission (com.zm.fissionsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zm.fissionsdk.api;

import com.zm.fissionsdk.api.interfaces.IFissionRuntime;
import com.zm.fissionsdk.api.interfaces.IFissionWxMiniProgramListener;
import java.util.HashMap;

public class FissionConfig {
    public final String appId;
    public final IFissionRuntime runtime;
    public final IFissionWxMiniProgramListener miniProgramListener;

    FissionConfig(Builder builder) {
        appId = builder.appId;
        runtime = builder.runtime;
        miniProgramListener = builder.miniProgramListener;
    }

    public static class Builder {
        String appId;
        IFissionRuntime runtime;
        IFissionWxMiniProgramListener miniProgramListener;
        final HashMap<String, Object> globalConfig = new HashMap<>();

        public Builder setToken(String token) {
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setFissionRuntime(IFissionRuntime fissionRuntime) {
            runtime = fissionRuntime;
            return this;
        }

        public Builder setWxMiniProgramListener(IFissionWxMiniProgramListener listener) {
            miniProgramListener = listener;
            return this;
        }

        public Builder setSensitivityController(FissionSensitivityController controller) {
            return this;
        }

        public Builder setWxApiVer(String version) {
            return this;
        }

        public Builder setWxOpensdkVer(int version) {
            return this;
        }

        public Builder addGlobalConfig(String key, Object value) {
            globalConfig.put(key, value);
            return this;
        }

        public FissionConfig build() {
            return new FissionConfig(this);
        }
    }
}
