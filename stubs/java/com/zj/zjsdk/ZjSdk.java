// Stand-in for the host ad SDK entry com.zj.zjsdk.ZjSdk (not served): creates the plug-in's Api as a host does and hands calls to it.
package com.zj.zjsdk;

import android.content.Context;
import android.os.Build;

import com.zj.zjsdk.api.AdApi;

import java.util.Collections;
import java.util.List;

public class ZjSdk {

    /** The plug-in's entry class, loaded by name as the host loads the plug-in. */
    public static final String PLUGIN_API = "com.zj.zjsdkplug.Api";
    public static final String SDK_VERSION = "2.5.8";

    private static AdApi api;
    private static volatile boolean ready;

    public interface ZjSdkInitListener {
        void initSuccess();

        void initFail(int code, String msg);
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(int code, String msg);
    }

    /** The plug-in's Api, created once. */
    public static synchronized AdApi getAdApi() {
        if (api == null) {
            try {
                api = (AdApi) Class.forName(PLUGIN_API).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("plug-in not found: " + PLUGIN_API, e);
            }
        }
        return api;
    }

    public static void init(Context context, ZJConfig config, ZjSdkInitListener listener) {
        try {
            getAdApi().init(context, config, listener);
        } catch (Exception e) {
            if (listener != null) {
                listener.initFail(-1, String.valueOf(e));
            }
        }
    }

    /** True once the plug-in has reported a finished init through ready(). */
    public static boolean isReady() {
        return ready;
    }

    // Called by the plug-in through reflection.
    private static void ready() {
        ready = true;
    }

    // Called by the plug-in through reflection.
    private static void reset() {
        ready = false;
    }

    public static String getSdkVersion(Object unused) {
        return SDK_VERSION;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /** Networks the host app has switched off; none here. */
    public static List<Integer> getPlats() {
        return Collections.emptyList();
    }
}
