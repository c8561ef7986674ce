/*
 * Handles uncaught exceptions for the process. When Constants.apiKey is null, it passes the crash
 * straight to the previous handler. Otherwise it first lets ExceptionObservable tell every
 * observer. It then either hands the crash to the previous handler or schedules a relaunch of the
 * launch activity. Either way it finally ends the process itself.
 */
package com.lantevan.pgyersdk.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lantevan.pgyersdk.PgyerSDKManager;
import com.lantevan.pgyersdk.utils.Logger;
import com.lantevan.pgyersdk.config.LaunchConfig;
import com.lantevan.pgyersdk.common.Constants;

import java.lang.Thread.UncaughtExceptionHandler;

public class CrashHandler implements UncaughtExceptionHandler {
    public static String TAG = "PGY_ExceptionHandler";
    public boolean restartOnCrash = false;

    // 系统默认的UncaughtException处理类
    public UncaughtExceptionHandler defaultHandler;
    public ExceptionObservable observable;

    /**
     * 初始化
     *
     * @param defaultHandler 默认异常处理器
     */
    public CrashHandler(UncaughtExceptionHandler defaultHandler,
                 ExceptionObservable observable) {
        this.defaultHandler = defaultHandler;
        this.observable = observable;
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Re-read from CrashFileStore on every crash, so any value set on this public field
        // beforehand is overwritten.
        restartOnCrash = CrashFileStore.isEnabled();

        // Observers are skipped in this case, and the method returns before killProcess, so only
        // the default handler decides what happens next.
        if (null == Constants.apiKey) {
            Logger.error(TAG, "file path is error");
            defaultHandler.uncaughtException(thread, ex);
            return;
        }

        //调用ExceptionObservable的notifyCrash()通知观察者
        observable.notifyCrash(thread, ex);

        if (!restartOnCrash) {
            // 如果没有开启重新启动应用
            // 则交给系统来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // The relaunch target is the class of the activity held by LaunchConfig, and the
            // "crash" extra marks this launch as following a crash.
            Intent intent = new Intent(PgyerSDKManager.mContext, LaunchConfig.getInstance().getActivity().getClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("crash", true);
            // FLAG_ONE_SHOT lets this pending intent fire only once.
            PendingIntent restartIntent = PendingIntent.getActivity(PgyerSDKManager.mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager mgr = (AlarmManager) PgyerSDKManager.mContext.getSystemService(Context.ALARM_SERVICE);
            // The alarm must be set before killProcess below, since nothing after it runs; RTC
            // uses wall-clock time, here now plus 1000 ms.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        }

        // Both branches reach here; System.exit(10) follows in case the process is still alive.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

}
