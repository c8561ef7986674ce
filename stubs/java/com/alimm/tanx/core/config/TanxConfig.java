// Plain stand-in for the Tanx (com.alimm.tanx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.alimm.tanx.core.config;

public class TanxConfig {
    public final String appId;
    public final String appKey;

    TanxConfig(Builder builder) {
        appId = builder.appId;
        appKey = builder.appKey;
    }

    public static class Builder {
        String appId;
        String appKey;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder appSecret(String appSecret) {
            return this;
        }

        public Builder imei(String imei) {
            return this;
        }

        public Builder oaid(String oaid) {
            return this;
        }

        public Builder oaidSwitch(boolean on) {
            return this;
        }

        public Builder idAllSwitch(boolean on) {
            return this;
        }

        public Builder netDebug(boolean on) {
            return this;
        }

        public Builder debug(boolean on) {
            return this;
        }

        public Builder setEnableSensor(boolean on) {
            return this;
        }

        public TanxConfig build() {
            return new TanxConfig(this);
        }
    }
}
