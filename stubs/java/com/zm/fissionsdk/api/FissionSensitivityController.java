// Plain stand-in for the Fission (com.zm.fissionsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zm.fissionsdk.api;

public class FissionSensitivityController {
    public static class Builder {
        public Builder setCanGetAndroidId(boolean can) {
            return this;
        }

        public Builder setCanGetOaid(boolean can) {
            return this;
        }

        public Builder setCanGetLocation(boolean can) {
            return this;
        }

        public Builder setCanReadPhoneState(boolean can) {
            return this;
        }

        public Builder setCanGetNetworkState(boolean can) {
            return this;
        }

        public Builder setCanGetAppList(boolean can) {
            return this;
        }

        public FissionSensitivityController build() {
            return new FissionSensitivityController();
        }
    }
}
