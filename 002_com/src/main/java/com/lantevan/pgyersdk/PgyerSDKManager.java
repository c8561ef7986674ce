package com.lantevan.pgyersdk;

import android.app.Activity;
import android.content.Context;

import com.lantevan.pgyersdk.common.Constants;
import com.lantevan.pgyersdk.config.LaunchConfig;
import com.lantevan.pgyersdk.crash.CrashHandler;
import com.lantevan.pgyersdk.crash.CrashReporter;
import com.lantevan.pgyersdk.crash.ExceptionObservable;

/**
 * SDK entry: {@code new PgyerSDKManager.Init().setContext(app).start()} installs the crash
 * handler, which saves each crash's stack trace before the process ends.
 */
public class PgyerSDKManager {
    public static Context mContext;

    public static class Init {
        private Context context;

        public Init setContext(Context context) {
            this.context = context;
            return this;
        }

        public void start() {
            if (context == null) {
                // Nothing is set up without a context.
                throw new IllegalStateException("PgyerSDKManager.Init needs setContext before start");
            }
            // The application context is kept when there is one, so the static field does not hold
            // an Activity.
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (context instanceof Activity) {
                // Only an Activity passed here becomes the relaunch target.
                LaunchConfig.getInstance().setActivity((Activity) context);
            }
            // The context and activity are set even when disabled. Only the handler is skipped.
            if (!Constants.enabled) {
                return;
            }
            ExceptionObservable observable = new ExceptionObservable();
            observable.addObserver(new CrashReporter());
            Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            // A second start keeps the installed handler instead of wrapping it again.
            if (!(previous instanceof CrashHandler)) {
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previous, observable));
            }
        }
    }
}
