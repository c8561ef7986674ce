/*
 * Initializes the Tanx SDK from an ad config, either when the config becomes ready or on a
 * synchronous request. The config's code id, app id and placement id fill the Tanx app id, key and
 * secret. Device ids come from DeviceId, and the id and sensor switches follow the custom
 * controller's permissions. The outcome is only logged; failures do not propagate.
 */
package com.zj.zjsdkplug.internal.tanx2;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.ui.TanxSdk;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.device.DeviceId;
import com.zj.zjsdkplug.internal.log.Logger;

public class TanxSdkInitializer extends AdAdapter {

    public static final String initTag = "init-22";

    @Override
    public void onAdReady(@Nullable AdConfig config) {
        // A null config is ignored; a ready config always takes the non-sync path.
        if (config != null) {
            initSdk(config, false);
        }
    }

    @Override
    public void initSdk(@NonNull AdConfig config, boolean sync) {
        // Without sync, init happens only when the weight is 0; a sync call always proceeds.
        if (config.weight == 0 || sync) {
            // codeId is used as the Tanx appId, so an empty one stops init with an error log.
            if (TextUtils.isEmpty(config.codeId)) {
                Logger.error("ZjSdk", Logger.formatMessage(initTag, "appId is empty"));
                return;
            }
            try {
                CustomControllerManager.ControllerWrapper controller =
                        CustomControllerManager.getInstance().getControllerWrapper();
                // With no controller wrapper, both id switches are on. Otherwise the oaid switch
                // needs oaid permission, and the full id switch needs both phone-state and oaid
                // permission. Sensors are enabled only when loadOnStart is set and the controller
                // allows them.
                TanxConfig.Builder builder = new TanxConfig.Builder()
                        .appId(config.codeId)
                        .appKey(config.appId)
                        .appSecret(config.placementId)
                        .imei(DeviceId.getImei())
                        .oaid(DeviceId.loadOaid())
                        .oaidSwitch(controller == null || controller.isOaidAllowed())
                        .idAllSwitch(controller == null ||
                                (controller.isPhoneStateAllowed() && controller.isOaidAllowed()))
                        .netDebug(false)
                        .debug(AdContext.AppSettingsHolder.instance.isLogEnabled())
                        .setEnableSensor(config.loadOnStart && CustomControllerManager.getInstance().getControllerWrapper().isSensorAllowed());
                TanxConfig tanxConfig = builder.build();

                Context context = AdContext.AppSettingsHolder.instance.getContext();
                // TanxSdk.init takes an Application, so an Application context is used as is, and
                // any other context is replaced by its application context.
                TanxSdk.init((Application) (context instanceof Application ? context : context.getApplicationContext()), tanxConfig, new TanxInitListener() {
                    @Override
                    public void error(int errorCode, String msg) {
                        Logger.error("ZjSdk", Logger.formatMessage(initTag, "error: " + errorCode + msg));
                    }

                    @Override
                    public void succ() {
                        Log.v("ZjSdk", Logger.formatMessage(initTag, "succ"));
                    }
                });
            } catch (Throwable e) {
                Logger.errorWithStack(initTag, "init error", e);
            }
        }
    }

}
