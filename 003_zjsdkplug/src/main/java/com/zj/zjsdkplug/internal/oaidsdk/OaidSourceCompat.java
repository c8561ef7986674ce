package com.zj.zjsdkplug.internal.oaidsdk;

import android.content.Context;

import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.oaid.OaidHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The older generation of the MSA OAID SDK, whose listener and supplier live in com.bun.supplier:
 * the app may bundle it instead of the current one (OaidHelperCompat), so it is reached by
 * reflection. Any failure, or an answer without a valid id, sets initFailed and it is not asked
 * again.
 */
public class OaidSourceCompat {
    public static final String LOG_TAG = "OAIDSource";
    public static final String LISTENER_CLASS = "com.bun.supplier.IIdentifierListener";
    public static final String HELPER_CLASS = "com.bun.miitmdid.core.MdidSdkHelper";
    public static volatile boolean initFailed = false;

    /**
     * Both the old listener interface and the helper class must load.
     */
    public static boolean isAvailable() {
        try {
            Class.forName(LISTENER_CLASS);
            Class.forName(HELPER_CLASS);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static void requestOaid(Context context, final OaidHelper.OaidCallback callback) {
        try {
            Class<?> listenerClass = Class.forName(LISTENER_CLASS);
            // The listener type is only known by name, so a proxy stands in for it. Only OnSupport
            // with two arguments is handled, the second being the supplier; other calls return
            // null.
            Object listener = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            if ("OnSupport".equals(method.getName()) && args != null && args.length == 2) {
                                onSupplier(args[1], callback);
                            }
                            return null;
                        }
                    });
            // If no InitSdk takes this listener type, the lookup throws and initFailed is set.
            Method initSdk = Class.forName(HELPER_CLASS).getMethod("InitSdk", Context.class, boolean.class, listenerClass);
            Object result = initSdk.invoke(null, context.getApplicationContext(), true, listener);
            Logger.logInfo("ZjSdk", Logger.formatMessage(LOG_TAG, "init result=" + result));
        } catch (Throwable e) {
            initFailed = true;
        }
    }

    /**
     * A reflection failure leaves oaid null, which counts as no valid id.
     */
    public static void onSupplier(Object supplier, OaidHelper.OaidCallback callback) {
        String oaid = null;
        try {
            if (supplier != null) {
                oaid = (String) supplier.getClass().getMethod("getOAID").invoke(supplier);
            }
        } catch (Throwable ignored) {
        }
        if (StringUtils.isValid(oaid)) {
            callback.onOaidResult(oaid);
        } else {
            initFailed = true;
        }
    }
}
