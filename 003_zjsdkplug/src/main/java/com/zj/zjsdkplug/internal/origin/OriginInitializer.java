/*
 * Initialises the Origin SDK once per process. It passes capability 2 and the gaid and oaid device
 * ids, each with its allowed flag from the custom controller wrapper. The AtomicBoolean is set
 * only after the initialise call returns without throwing, so a failed attempt is tried again on
 * the next call.
 */
package com.zj.zjsdkplug.internal.origin;

import androidx.annotation.NonNull;

import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import org.polygamma.android.origin.Origin;
import org.polygamma.android.origin.OriginOptions;

public class OriginInitializer extends AdAdapter {

    public static final String LOG_TAG = "init-32";

    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    @Override
    public void initSdk(@NonNull AdConfig conf, boolean force) {
        // Initialises only when the config weight is 0 or force is true; otherwise it returns
        // without doing anything.
        if (conf.weight != 0 && !force) {
            return;
        }

        // Once an earlier call has succeeded, every later call returns here.
        if (initialized.get()) {
            return;
        }
        try {
            Origin.initializeWithOptions(AppSettingsHolder.ContextProvider.getContext(),
                    new OriginOptions()
                            .addCapability(2)
                            .addStaticDeviceId("gaid", CustomControllerManager.getInstance().getControllerWrapper().getGaid(),
                                     CustomControllerManager.getInstance().getControllerWrapper().isGaidAllowed())
                            .addStaticDeviceId("oaid", CustomControllerManager.getInstance().getControllerWrapper().getOaid(),
                                    CustomControllerManager.getInstance().getControllerWrapper().isOaidAllowed())
            );
            // Set only after success. An exception leaves the flag false and is logged.
            initialized.set(true);
        } catch (Throwable e) {
            Logger.errorWithStack(LOG_TAG, "Origin.initializeWithOptions error", e);
        }
    }
}
