/*
 * Obtains the device's advertising identifier (OAID) by choosing a provider for the detected
 * manufacturer or ROM, falling back to generic providers, and hands a non-empty result to a
 * callback. requestOaid runs the lookup on a new thread, one at a time, guarded by the static
 * loading flag. It records lasting failure in unsupported, so later requests return at once.
 * requestOaidFromApp is the entry point: it first tries compat SDK paths, then runs this lookup
 * unless the identifier is already marked unsupported or the controller reports it forbidden.
 */
package com.zj.zjsdkplug.internal.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.device.DeviceInfo;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.oaid3.OaidProvider;
import com.zj.zjsdkplug.internal.oaidsdk.OaidHelperCompat;
import com.zj.zjsdkplug.internal.oaidsdk.OaidSourceCompat;
import com.zj.zjsdkplug.internal.rom.RomUtil;
import com.zj.zjsdkplug.internal.vendor.AsusOaidProvider;
import com.zj.zjsdkplug.internal.vendor.CoolpadOaidProvider;
import com.zj.zjsdkplug.internal.vendor.FallbackOaidProvider;
import com.zj.zjsdkplug.internal.vendor.FreemeOaidProvider;
import com.zj.zjsdkplug.internal.vendor.GenericOaidProvider;
import com.zj.zjsdkplug.internal.vendor.HonorOaidProvider;
import com.zj.zjsdkplug.internal.vendor.HuaweiOaidProvider;
import com.zj.zjsdkplug.internal.vendor.LenovoOaidProvider;
import com.zj.zjsdkplug.internal.vendor.MeizuOaidProvider;
import com.zj.zjsdkplug.internal.vendor.NubiaOaidProvider;
import com.zj.zjsdkplug.internal.vendor.OppoOaidProvider;
import com.zj.zjsdkplug.internal.vendor.PrizeOaidProvider;
import com.zj.zjsdkplug.internal.vendor.SamsungOaidProvider;
import com.zj.zjsdkplug.internal.vendor.VivoOaidProvider;
import com.zj.zjsdkplug.internal.vendor.XiaomiOaidProvider;

public class OaidHelper {
    public static final String TAG = "OAIDHelper";
    /**
     * Once a failed lookup sets this to true, requestOaid does nothing, and requestOaidFromApp
     * skips its own lookup, until setUnsupported(false) is called.
     */
    public static boolean unsupported = false;
    /**
     * Volatile because it is written on the worker thread in finally and read by callers on other
     * threads.
     */
    public static volatile boolean loading = false;

    public static OaidProvider getHelper(Context context) {
        return createHelper(context);
    }

    public static OaidProvider getFallbackHelper(Context context) {
        return createFallbackHelper(context);
    }

    public static OaidProvider createHelper(Context context) {
        String vendor = DeviceInfo.getManufacturer();
        // Both values are uppercased so the RomUtil checks compare against a single case.
        String vendorUpper = vendor.toUpperCase();
        String brandUpper = DeviceInfo.getBrand().toUpperCase();
        // Checks run in a fixed order and the first match wins, so moving a check changes which
        // provider a device gets when more than one would match.
        if (RomUtil.isAsus(vendorUpper, brandUpper)) {
            return new AsusOaidProvider(context);
        }
        if (RomUtil.isCoolpadInstalled(context)) {
            return new CoolpadOaidProvider(context);
        }
        if (RomUtil.isPrize()) {
            return new PrizeOaidProvider(context);
        }
        // A non-empty value of this system property selects the Freeme provider ahead of all the
        // manufacturer checks that follow.
        String freemeLabel = RomUtil.getSystemProperty("ro.build.freeme.label", "");
        if (StringUtils.isNotEmpty(freemeLabel)) {
            return new FreemeOaidProvider(context);
        }
        if (RomUtil.isHonor(vendorUpper, brandUpper)) {
            return new HonorOaidProvider(context);
        }
        if (RomUtil.isHuawei(vendorUpper, brandUpper)) {
            return new HuaweiOaidProvider(context);
        }
        if (RomUtil.isLenovo(vendorUpper, brandUpper)) {
            return new LenovoOaidProvider(context);
        }
        if (RomUtil.isMeizu(vendorUpper, brandUpper)) {
            return new MeizuOaidProvider(context);
        }
        if (RomUtil.isXiaomi(vendorUpper, brandUpper)) {
            return new XiaomiOaidProvider(context);
        }
        if (RomUtil.isNubia(vendorUpper, brandUpper)) {
            return new NubiaOaidProvider(context);
        }
        if (RomUtil.isOppo(vendorUpper, brandUpper)) {
            return new OppoOaidProvider(context);
        }
        if (RomUtil.isSamsung(vendorUpper, brandUpper)) {
            return new SamsungOaidProvider(context);
        }
        if (RomUtil.isVivo(vendorUpper, brandUpper)) {
            return new VivoOaidProvider(context);
        }
        // Null means no check matched; requestOaid then tries createFallbackHelper.
        return null;
    }

    public static OaidProvider createFallbackHelper(Context context) {
        // The generic provider is tried first; each candidate is returned only if it reports
        // support, otherwise the result is null.
        GenericOaidProvider vi = new GenericOaidProvider(context);
        if (vi.isSupported()) return vi;

        FallbackOaidProvider ve = new FallbackOaidProvider(context);
        if (ve.isSupported()) return ve;

        return null;
    }

    /**
     * Returns the value written so it can be used inline.
     */
    public static boolean setUnsupported(boolean value) {
        unsupported = value;
        return value;
    }

    public static boolean setLoading(boolean value) {
        loading = value;
        return value;
    }

    public static void requestOaid(final Context context, final OaidCallback callback) {
        // Already running or known unsupported: return without ever calling back.
        if (loading || unsupported) {
            return;
        }
        loading = true;
        new Thread(new Runnable() {
            public void run() {
                try {
                    OaidProvider helper = createHelper(context);
                    if (helper == null) {
                        helper = createFallbackHelper(context);
                    }
                    // A fallback provider has already passed isSupported, but a manufacturer
                    // provider is checked here for the first time.
                    if (helper == null || !helper.isSupported()) {
                        setUnsupported(true);
                        Logger.logInfo("ZjSdk", Logger.formatMessage(TAG, "MSA device class not found"));
                        return;
                    }

                    Logger.logInfo("ZjSdk", Logger.formatMessage(TAG, "MSA device: ".concat(helper.getProviderName())));
                    String oaid = null;
                    try {
                        // An exception here leaves oaid null, which the next check treats the same
                        // as an empty id.
                        oaid = helper.getOAID();
                    } catch (Throwable e) {

                    }
                    // A missing or empty id marks the device unsupported; the callback only ever
                    // gets a non-empty value, on this worker thread.
                    if (TextUtils.isEmpty(oaid)) {
                        setUnsupported(true);
                    } else if (callback != null) {
                        try {
                            callback.onOaidResult(oaid);
                        } catch (Throwable ignored) {
                        }
                    }
                } catch (Throwable e) {
                    Logger.warnWithStack(TAG, "getOAID error", e);
                } finally {
                    // Always cleared, even after the early return or an exception, so a later
                    // request can start.
                    setLoading(false);
                }
            }
        }).start();
    }

    public static void requestOaidFromApp(OaidCallback callback) {
        // Without an application context nothing is attempted.
        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (context == null) {
            return;
        }
        try {
            // At most one of the two compat paths starts, and the same callback is also passed to
            // requestOaid below.
            if (!OaidHelperCompat.unsupported && OaidHelperCompat.isOaidSdkAvailable()) {
                OaidHelperCompat.initOaidSdk(context, callback);
            } else if (!OaidSourceCompat.initFailed && OaidSourceCompat.isAvailable()) {
                OaidSourceCompat.requestOaid(context, callback);
            }
            if (!unsupported) {
                String fbId = CustomControllerManager.getInstance().getControllerWrapper().getOaidState();
                // The controller state "FORBIDDEN" skips the local lookup; any other value,
                // including null, lets it run.
                if (!"FORBIDDEN".equals(fbId)) {
                    requestOaid(context, callback);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * From requestOaid, implementations receive only non-empty identifiers, called on its worker
     * thread.
     */
    public interface OaidCallback {
        void onOaidResult(String str);
    }
}
