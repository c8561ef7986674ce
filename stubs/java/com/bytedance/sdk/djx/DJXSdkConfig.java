// Plain stand-in for the Pangle short-drama DJX (com.bytedance.sdk.djx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.djx;

public class DJXSdkConfig {
    public final IDJXPrivacyController privacyController;
    public final IDJXToastController toastController;

    DJXSdkConfig(Builder builder) {
        privacyController = builder.privacyController;
        toastController = builder.toastController;
    }

    public static class BaseBuilder {
        public BaseBuilder debug(boolean debug) {
            return this;
        }

        public BaseBuilder newUser(boolean newUser) {
            return this;
        }
    }

    public static class Builder extends BaseBuilder {
        IDJXPrivacyController privacyController;
        IDJXToastController toastController;

        public Builder privacyController(IDJXPrivacyController controller) {
            privacyController = controller;
            return this;
        }

        public Builder toastController(IDJXToastController controller) {
            toastController = controller;
            return this;
        }

        public DJXSdkConfig build() {
            return new DJXSdkConfig(this);
        }
    }
}
