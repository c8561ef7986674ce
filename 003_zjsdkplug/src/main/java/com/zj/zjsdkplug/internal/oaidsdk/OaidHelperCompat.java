/*
 * Checks whether the com.bun.miitmdid identifier library is present. If it is, the code starts the
 * library once and passes a valid OAID to an OaidHelper.OaidCallback. Two static flags are shared
 * by the calls and by the listener. unsupported, once true, makes initOaidSdk return at once.
 * initializing blocks a second start until the listener reports back or the start throws.
 * initOaidSdk first runs isOaidSdkAvailable, then calls MdidSdkHelper.InitSdk with an
 * OaidListener, which clears initializing and sets unsupported when no valid OAID arrives.
 */
package com.zj.zjsdkplug.internal.oaidsdk;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.zj.zjsdkplug.internal.device.DeviceInfo;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.oaid.OaidHelper;

import java.lang.reflect.Method;

@SuppressWarnings("all")
public class OaidHelperCompat {

    public static final String LOG_TAG = "OAIDSdk";

    /**
     * Only setUnsupported sets this back to false, so after one failure every later initOaidSdk
     * call does nothing.
     */
    public static boolean unsupported = false;
    /**
     * True from the moment InitSdk is about to be called until OaidListener.handleIdSupplier runs
     * or the start throws.
     */
    public static boolean initializing = false;

    /**
     * 设置标志
     */
    public static boolean setUnsupported(boolean unsupported) {
        // Returns the value just stored, so a caller can assign and test in one expression.
        OaidHelperCompat.unsupported = unsupported;
        return OaidHelperCompat.unsupported;
    }

    /**
     * 设置标志
     */
    public static boolean setInitializing(boolean initializing) {
        OaidHelperCompat.initializing = initializing;
        return OaidHelperCompat.initializing;
    }

    /**
     * 是否不支持 获取OAID
     */
    public static boolean isUnsupported() {
        return unsupported;
    }

    /**
     * sdk 是否导入
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean isOaidSdkAvailable() {
        // Stays false below API 16 (JELLY_BEAN) and whenever either reflective probe fails.
        boolean supportOAID = false;
        if (DeviceInfo.getSdkInt() >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            //检查有没有oaid sdk
            try {
                // First probe: load this class and call its static no-argument method a. The
                // result is only logged as the version. A failure here skips the second probe and
                // leaves supportOAID false.
                Class<?> c = Class.forName("com.bun.miitmdid.e");
                Method versionMethod = c.getMethod("a");
                Object oaidVersion = versionMethod.invoke(null);
                Logger.logInfo("ZjSdk", Logger.formatMessage(LOG_TAG, "OADIDSDKHelper:oaidVersion" + oaidVersion));
                try {
                    // 检查oaid sdk是否存在
                    Class.forName("com.bun.miitmdid.core.MdidSdkHelper", false, OaidHelperCompat.class.getClassLoader());
                    supportOAID = true;
                } catch (Throwable e) {
                    Logger.logInfo("ZjSdk", Logger.formatMessage(LOG_TAG, "OADIDSDKHelper:com.bun.miitmdid.core.MdidSdkHelper oaid sdk not find"));
                }
            } catch (Throwable e) {
                try {
                    Logger.logInfo("ZjSdk", Logger.formatMessage(LOG_TAG, "OADIDSDKHelper:oaidVersion fail"));
                } catch (Throwable e1) {
                    Logger.logInfo("ZjSdk", Logger.formatMessage(LOG_TAG, "OADIDSDKHelper:isSupport oaid sdk not find"));
                }
            }
        }
        return supportOAID;
    }

    /**
     * 初始化sdk
     */
    public static void initOaidSdk(final Context context, final OaidHelper.OaidCallback callback) {
        // A null context or an earlier failure makes the call a no-op, and the callback is not
        // invoked.
        if (null != context && !unsupported) {
            if (!isOaidSdkAvailable()) {
                // Recorded so the reflective probes are not repeated on later calls.
                unsupported = true;
            } else {
                if (!initializing) {//避免重复初始化
                    initializing = true;
                    try {
                        final long startTime = System.currentTimeMillis();
                        long initTime = System.currentTimeMillis() - startTime;
                        // The returned code is only logged and not checked, so initializing stays
                        // true until the listener runs.
                        int result = MdidSdkHelper.InitSdk(context.getApplicationContext(), true, new OaidListener(startTime, callback));
                        Logger.logInfo("ZjSdk", Logger.formatMessage(LOG_TAG, "OADIDSDKHelper:sdk init time=" + initTime + "--result=" + result));
                    } catch (Throwable e) {
                        Logger.logInfo("ZjSdk", Logger.formatMessage(LOG_TAG, "OADIDSDKHelper:oaid sdk not find "));
                        // Clearing initializing and setting unsupported makes every later call
                        // return at once.
                        initializing = false;
                        unsupported = true;
                    }
                }
            }
        }
    }

    //    获取设备 OAID
    public static class OaidListener implements IIdentifierListener {

        /**
         * Taken before InitSdk, so backTime in the log measures the wait for the identifier.
         */
        public final long startTime;
        public final OaidHelper.OaidCallback callback;

        public OaidListener(long startTime, OaidHelper.OaidCallback callback) {
            this.startTime = startTime;
            this.callback = callback;
        }

        @Override
        public void OnSupport(boolean isRunnable, IdSupplier supplier) {
            // isRunnable is ignored; only the supplier's OAID decides the outcome.
            handleIdSupplier(supplier);
        }

        public void handleIdSupplier(IdSupplier supplier) {
            // The callback is reached only when StringUtils.isValid accepts the OAID. A null
            // supplier or a rejected OAID sets unsupported instead, and the callback is not
            // called.
            long backTime = System.currentTimeMillis() - startTime;
            if (supplier != null) {
                //OAID
                String OAID = supplier.getOAID();
                if (StringUtils.isValid(OAID)) {
                    Logger.logInfo("ZjSdk", Logger.formatMessage(LOG_TAG, "OADIDSDKHelper:oaid time=" + backTime + "--OAID:" + OAID));
                    callback.onOaidResult(supplier.getOAID());
                } else {
                    unsupported = true;
                }
            } else {
                unsupported = true;
            }
            // Cleared on every path, after the callback, so a new initOaidSdk call can start again
            // unless unsupported was set.
            initializing = false;
        }
    }

}
