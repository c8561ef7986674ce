/*
 * Public entry point for the SDK. Each method logs under one tag and then hands the call straight
 * to the update manager, the crash reporter or the controller. It keeps no state of its own
 * besides the shared instance.
 */
package com.lantevan.pgyersdk.analytics;

import android.app.Activity;

import com.lantevan.pgyersdk.log.Logger;
import com.lantevan.pgyersdk.callback.CheckoutCallBack;
import com.lantevan.pgyersdk.callback.CheckoutVersionCallBack;
import com.lantevan.pgyersdk.core.SdkController;
import com.lantevan.pgyersdk.crash.CrashReporter;
import com.lantevan.pgyersdk.crashinfo.CrashContext;
import com.lantevan.pgyersdk.http.UpdateManager;

public class AnalyticsSdkApi {
    public static final String TAG = "PGY_AnalyticsSdkApi";

    public static AnalyticsSdkApi instance;

    /**
     * Creates the shared instance on first use. It checks for null a second time inside the class
     * lock, so two threads racing on the first call still end up with one object.
     */
    public static AnalyticsSdkApi getInstance() {
        if (instance == null) {
            synchronized (AnalyticsSdkApi.class) {
                if (instance == null) {
                    instance = new AnalyticsSdkApi();
                }
            }
        }
        return instance;
    }

    /**
     * 检测更新
     *
     * @param activity activity
     * @param callBack 回调
     */
    public void checkout(Activity activity, CheckoutCallBack callBack) {
        Logger.d(TAG, "user checkout apk version ");
        // Both overloads pass through to the same update manager method. Only the callback type
        // differs, and that type picks the matching overload there.
        UpdateManager.getInstance().checkout(activity, callBack);
    }

    /**
     * 检测更新
     *
     * @param activity activity
     * @param callBack 版本回调
     */
    public void checkout(Activity activity, CheckoutVersionCallBack callBack) {
        Logger.d(TAG, "user checkout apk version ");
        UpdateManager.getInstance().checkout(activity, callBack);
    }

    /**
     * 上报捕获的异常
     */
    public void reportException(final Exception exception) {
        Logger.d(TAG, "caughtException");
        // The overload below does the same thing but also hands a crash context with extra
        // information to the reporter.
        CrashReporter.report(exception);
    }

    /**
     * 上报捕获的异常及附带信息
     */
    public void reportException(final Exception exception, CrashContext context) {
        Logger.d(TAG, "caughtException");
        CrashReporter.report(exception, context);
    }

    /**
     * 传递用户自定义数据
     *
     * @param userData 用户自定义数据
     */
    public void setUserData(String userData) {
        Logger.d(TAG, "user setting User defined data");
        // The text is stored by the update manager, not by this class.
        UpdateManager.getInstance().setUserData(userData);
    }

    /**
     * app禁用开关
     */
    public boolean disable() {
        Logger.d(TAG, "disable");

        // Returns true whenever the controller call returns normally, so the result says nothing
        // about what disabling did.
        SdkController.disable();
        return true;
    }


}
