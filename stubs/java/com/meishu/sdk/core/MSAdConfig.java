// Plain stand-in for the Meishu (com.meishu.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.meishu.sdk.core;

import com.bytedance.sdk.openadsdk.LocationProvider;
import android.location.Location;

public class MSAdConfig {
    public final String appId;
    public final CustomController customController;

    MSAdConfig(Builder builder) {
        appId = builder.appId;
        customController = builder.customController;
    }

    /** The app's answers to the SDK's privacy questions. */
    public abstract static class CustomController {
        public boolean canReadInstalledPackages() {
            return false;
        }

        public boolean canUseMacAddress() {
            return false;
        }

        public boolean canUseNetworkState() {
            return false;
        }

        public boolean canUseStoragePermission() {
            return false;
        }

        public String getAndroidId() {
            return null;
        }

        public String getDevImei() {
            return null;
        }

        public Location getLocation() {
            return null;
        }

        public String getMacAddress() {
            return null;
        }

        public String getOaid() {
            return null;
        }

        public LocationProvider getTTLocation() {
            return null;
        }

        public boolean isCanUseAndroidId() {
            return false;
        }

        public boolean isCanUseImsi() {
            return false;
        }

        public boolean isCanUseLocation() {
            return false;
        }

        public boolean isCanUsePermissionRecordAudio() {
            return false;
        }

        public boolean isCanUsePhoneState() {
            return false;
        }

        public boolean isCanUseWifiState() {
            return false;
        }

        public boolean isCsjUsePhoneState() {
            return false;
        }

        public boolean isStorageCollectEnable() {
            return false;
        }
    }

    public static class Builder {
        String appId;
        CustomController customController;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * These options ignore their argument in this stub and never reach the built config,
         * unlike the SDK's builder, which applies them.
         */
        public Builder enableOaid(boolean enable) {
            return this;
        }

        public Builder secure(int secure) {
            return this;
        }

        public Builder showLogo(boolean show) {
            return this;
        }

        public Builder enableBootId(boolean enable) {
            return this;
        }

        public Builder enableSdkPersonalRecommend(boolean enable) {
            return this;
        }

        public Builder enableInstallBroadcast(boolean enable) {
            return this;
        }

        public Builder setUseMediation(boolean use) {
            return this;
        }

        public Builder enableDebug(boolean debug) {
            return this;
        }

        public Builder setWxAppid(String wxAppId) {
            return this;
        }

        public Builder downloadConfirm(int mode) {
            return this;
        }

        public Builder disableSensorType(int sensorType) {
            return this;
        }

        public Builder customController(CustomController controller) {
            customController = controller;
            return this;
        }

        public MSAdConfig build() {
            return new MSAdConfig(this);
        }
    }
}
