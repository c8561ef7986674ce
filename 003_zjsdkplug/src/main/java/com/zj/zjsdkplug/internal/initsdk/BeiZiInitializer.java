/*
 * Initializes the BeiZis SDK from an AdConfig and answers its privacy queries from the app's
 * device-permission settings. initSdk stops when codeId is empty, or when weight is non-zero and
 * the call is not sync. Otherwise it applies the personal-recommendation flag from PrefsStore
 * through onDetachChanged, then calls BeiZis.init with the app context, codeId and a
 * PrivacyController. PrivacyController asks CustomControllerManager's controller wrapper on every
 * query, so its answers follow that wrapper at query time rather than at init time.
 */
package com.zj.zjsdkplug.internal.initsdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.beizi.ad.model.BeiZiLocation;
import com.beizi.fusion.BeiZiCustomController;
import com.beizi.fusion.BeiZis;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.init.LocationProvider2;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.store.PrefsStore;

public class BeiZiInitializer extends AdAdapter {
    public static final String logTag = "init-15";

    @Override
    public void initSdk(@NonNull AdConfig newSettings, boolean sync) {
        // An empty or null codeId is logged under "ZjSdk", and the SDK is not initialized.
        if (TextUtils.isEmpty(newSettings.codeId)) {
            Logger.error("ZjSdk", Logger.formatMessage(logTag, "BeiZis.appId is empty"));
            return;
        }
        // A zero weight initializes on any call; a non-zero weight only on a sync call, so weight
        // 1 with sync false returns here.
        if (newSettings.weight != 0 && !sync) return;
        boolean isValid = PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend();
        // The personalization flag is applied before init, and the same PrefsStore value is used
        // on every initSdk call.
        onDetachChanged(isValid);
        Context ctx = AdContext.AppSettingsHolder.ContextProvider.getContext();
        try {
            // loadOnStart becomes PrivacyController.personalized, which only feeds forbidSensor; a
            // throwable from init is logged.
            BeiZis.init(ctx, newSettings.codeId, new PrivacyController(newSettings.loadOnStart));
        } catch (Throwable t) {
            Logger.errorWithStack(logTag, "init error", t);
        }
    }

    @Override
    public void onDetachChanged(boolean isDetached) {
        try {
            // The argument is passed straight through as the SDK's personalization switch;
            // failures are only logged.
            BeiZis.setSupportPersonalized(isDetached);
        } catch (Throwable t) {
            Logger.errorWithStack(logTag, "setSupportPersonalized error", t);
        }
    }

    public static final class PrivacyController extends BeiZiCustomController {
        /**
         * When false, forbidSensor returns true whatever the sensor permission says.
         */
        public final boolean personalized;

        public PrivacyController(boolean p) {
            this.personalized = p;
        }

        @Override
        public boolean isCanUseLocation() {
            return CustomControllerManager.getInstance().getControllerWrapper().isLocationAllowed();
        }

        @Override
        public BeiZiLocation getLocation() {
            // The location goes out as longitude then latitude, both turned into strings, with an
            // empty third argument and the fix time.
            CustomControllerManager.LocationInfo locationInfo = LocationProvider2.getLocationInfo();
            return new BeiZiLocation(
                    String.valueOf(locationInfo.longitude),
                    String.valueOf(locationInfo.latitude),
                    "",
                    locationInfo.time);
        }

        @Override
        public boolean isCanUseMacAddress() {
            return CustomControllerManager.getInstance().getControllerWrapper().isMacAddressAllowed();
        }

        @Override
        public boolean isCanUsePhoneState() {
            return CustomControllerManager.getInstance().getControllerWrapper().isPhoneStateAllowed() && CustomControllerManager.getInstance().getControllerWrapper().isPhoneStateAllowed();
        }

        @Override
        public boolean isCanUseWifiState() {
            // Wi-Fi state is allowed only when both the nearby-Wi-Fi and the MAC address
            // permissions are allowed.
            return CustomControllerManager.getInstance().getControllerWrapper().isNearbyWifiAllowed() && CustomControllerManager.getInstance().getControllerWrapper().isMacAddressAllowed();
        }

        @Override
        public String getMacAddress() {
            return CustomControllerManager.getInstance().getControllerWrapper().getMacAddress();
        }

        @Override
        public boolean isCanUseAppList() {
            return CustomControllerManager.getInstance().getControllerWrapper().isInstalledPackagesAllowed();
        }

        @Override
        public boolean isCanUseAndroidId() {
            return CustomControllerManager.getInstance().getControllerWrapper().isAndroidIdAllowed();
        }

        @Override
        public String getAndroidId() {
            return CustomControllerManager.getInstance().getControllerWrapper().getAndroidId();
        }

        @Override
        public boolean isCanUseOaid() {
            return CustomControllerManager.getInstance().getControllerWrapper().isOaidAllowed();
        }

        @Override
        public String getDevOaid() {
            return CustomControllerManager.getInstance().getControllerWrapper().getOaid();
        }

        @Override
        public String getOaidVersion() {
            return super.getOaidVersion();
        }

        @Override
        public boolean forbidSensor() {
            boolean can = CustomControllerManager.getInstance().getControllerWrapper().isSensorAllowed();
            // Sensors are forbidden when the sensor permission is off or personalized is false;
            // only sensor allowed with personalized true gives false.
            return !can || !personalized;
        }

        @Override
        public boolean isCanUseGaid() {
            // The GAID answer follows the OAID permission.
            return CustomControllerManager.getInstance().getControllerWrapper().isOaidAllowed();
        }
    }
}
