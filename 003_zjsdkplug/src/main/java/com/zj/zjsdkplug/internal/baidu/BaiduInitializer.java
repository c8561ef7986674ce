/*
 * Initializes the BD ad SDK and keeps its privacy settings in step with app preferences. initSdk
 * runs only for a weight of 0 or a forced call, builds a BDAdConfig in three guarded stages, and
 * stops early if building or init fails. After a successful init it applies the permission flags
 * through onAdReady and the personalized-ad preference through onDetachChanged; both methods are
 * also overrides that can be called on their own.
 */
package com.zj.zjsdkplug.internal.baidu;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.store.PrefsStore;
import com.zj.zjsdkplug.internal.sdk.AdContext;

public class BaiduInitializer extends AdAdapter {

    public static final String INIT_TAG = "init-4";

    @Override
    public void initSdk(@NonNull AdConfig adCfg, boolean isForced) {
        // A nonzero weight without isForced skips initialization entirely.
        if (adCfg.weight == 0 || isForced) {
            BDAdConfig.Builder builder;
            try {
                builder = new BDAdConfig.Builder()
                        .setAppsid(adCfg.codeId)
                        .setDialogParams(new BDDialogParams.Builder()
                                .setDlDialogType(0).setDlDialogAnimStyle(0).build());
                try {
                    // Debug is set in its own try, so a failure reading the flag does not abort
                    // the builder setup.
                    builder.setDebug(AdContext.AppSettingsHolder.ContextProvider.isDebug());
                } catch (Throwable ignored) {
                    //Ignore
                }
                // Bidding configs add two extra params, both set to "false".
                if (adCfg.bidding) {
                    builder.putExtraParam("pk_change_rc", "false").putExtraParam("mi_market_rc", "false");
                }
            } catch (Throwable error) {
                Logger.errorWithStack(INIT_TAG, "set BDAdConfig error", error);
                // Returning here means neither the permission flags nor the personalized-ad limit
                // are applied.
                return;
            }

            try {
                // A failure to attach the listener is ignored; init still runs, just without the
                // success or fail log lines.
                builder.setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    @Override
                    public void success() {
                        Log.v("ZjSdk", Logger.formatMessage(INIT_TAG, "success"));
                    }

                    @Override
                    public void fail() {
                        Log.v("ZjSdk", Logger.formatMessage(INIT_TAG, "fail"));
                    }
                });
            } catch (Throwable ignored) {
                //Ignore
            }

            try {
                BDAdConfig config = builder.build(AdContext.AppSettingsHolder.ContextProvider.getContext());
                config.init();
            } catch (Throwable error) {
                Logger.errorWithStack(INIT_TAG, "init error", error);
                return;
            }

            // onAdReady ignores its argument and reads every flag from the controller wrapper.
            onAdReady(null);
            onDetachChanged(PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend());
        }
    }

    @Override
    public void onDetachChanged(boolean isAllow) {
        // isAllow true clears the limit and false sets it, so the SDK follows the saved preference
        // passed from initSdk.
        try {
            // Personalized ads are limited unless allowed
            MobadsPermissionSettings.setLimitPersonalAds(!isAllow);
        } catch (Throwable error) {
            Logger.errorWithStack(INIT_TAG, "setLimitPersonalAds error", error);
        }
    }

    @Override
    public void onAdReady(@Nullable AdConfig adCfg) {
        // The wrapper is fetched outside the try, so an exception from this call escapes the
        // method.
        CustomControllerManager.ControllerWrapper ctrl = CustomControllerManager.getInstance().getControllerWrapper();
        try {
            MobadsPermissionSettings.setPermissionReadDeviceID(ctrl.isPhoneStateAllowed());
            MobadsPermissionSettings.setPermissionAppList(ctrl.isInstalledPackagesAllowed());
            MobadsPermissionSettings.setPermissionLocation(ctrl.isLocationAllowed());
            MobadsPermissionSettings.setPermissionStorage(ctrl.isStorageAllowed());
            MobadsPermissionSettings.setPermissionOAID(ctrl.isOaidAllowed());
            // Device info needs both phone-state and Android ID permission; for example, phone
            // state allowed but Android ID denied gives false.
            MobadsPermissionSettings.setPermissionDeviceInfo(ctrl.isPhoneStateAllowed() && ctrl.isAndroidIdAllowed());
            // App update and running-app access are always turned off, whatever the controller
            // allows.
            MobadsPermissionSettings.setPermissionAppUpdate(false);
            MobadsPermissionSettings.setPermissionRunningApp(false);
        } catch (Throwable error) {
            Logger.errorWithStack(INIT_TAG, "setPermission error", error);
        }
    }
}
