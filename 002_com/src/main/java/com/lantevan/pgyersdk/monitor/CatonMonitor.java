/*
 * Runs checks on a dedicated background looper. A single instance, built when the class loads,
 * starts a HandlerThread named "log" and stores a Handler for it in a static field. scheduleCheck
 * clears the shared log buffer and posts the static checkTask, hasPendingCheck asks whether that
 * task is still queued, stopCheck removes it, and flushLog logs and then clears the buffer.
 * invokeBooleanMethod is a standalone reflection helper that calls a method returning boolean.
 */
package com.lantevan.pgyersdk.monitor;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.lantevan.pgyersdk.utils.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CatonMonitor {
    public static CatonMonitor instance;
    public static Handler handler;
    public HandlerThread handlerThread;
    public static StringBuilder logBuffer;
    public static final long checkIntervalMillis = 200;
    public static final long pollIntervalMillis = 200;
    public static final long maxDelayMillis = 600;

    static {
        instance = new CatonMonitor();
        logBuffer = new StringBuilder();
    }

    public static StringBuilder getLogBuffer() {
        return logBuffer;
    }

    /**
     * Each call starts a new thread and replaces the static handler, so any instance made after
     * the singleton redirects every later post, check and removal.
     */
    public CatonMonitor() {
        handlerThread = new HandlerThread("log");
        handlerThread.start();
        CatonMonitor.handler = new Handler(handlerThread.getLooper());
    }

    public static CatonMonitor getInstance() {
        return instance;
    }

    public static Handler getHandler() {
        return handler;
    }

    public void scheduleCheck(long checkIntervalMillis) {
        // Clearing the buffer before posting means each check starts from an empty buffer.
        logBuffer.setLength(0);
        handler.post(checkTask);
    }

    public static Runnable checkTask = new CatonCheckRunnable();

    public void flushLog() {
        Logger.logInfo("TAG-----caton------>>>>>>>", logBuffer.toString());
        logBuffer.setLength(0);
    }

    public boolean hasPendingCheck() {
        boolean status = false;
        // Handler.hasCallbacks is public from API 29. Older releases reach it through reflection,
        // and any lookup or call failure leaves status false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            status = handler.hasCallbacks(checkTask);
            Logger.logInfo("bHas-----11111------->>>>>>>>>", status + "");
        } else {
            try {
                Method hasCallbacks = Handler.class.getMethod("hasCallbacks", Runnable.class);
                status = (boolean) hasCallbacks.invoke(handler, checkTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.logInfo("bHas------22222------>>>>>>>>>", status + "");
        }

        Logger.log("bHas------33333------>>>>>>>>>", status + "");
        return status;
    }


    public static boolean invokeBooleanMethod(Object obj, String method , Object... args) {
        boolean result = false;

        if (obj == null) {
            throw new NullPointerException("Obj == null");
        }

        Class< ? > cls = null;
        Method methodDef = null;
        Class< ? >[] argClasses = null;

        try {

            //Key behavior, initialize argClasses dynamically without manually
            List<Class< ? >> argsList = new ArrayList<>();
            // Parameter types come from each argument's runtime class, and getMethod matches them
            // exactly. A method declared with an int or a supertype parameter is therefore not
            // found.
            for (Object singleArg : args) {
                argsList.add(singleArg.getClass());
            }

            argClasses = new Class[argsList.size()];
            argsList.toArray(argClasses);
            cls = obj.getClass();
            methodDef = cls.getMethod(method, argClasses);
            result =(boolean) methodDef.invoke(obj, args);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // When no method was found, the message lists the argument types: for args ("a", 1) it
        // reads "method(String, Integer)" once the trailing ", " is cut. An exception thrown by a
        // method that was found is only printed, and the call returns false.
        if (methodDef == null){
            StringBuilder sb = new StringBuilder();
            int length = argClasses.length;
            for (int i = 0; i < length; i++) {
                Class< ? > aClass = argClasses[i];
                sb.append(aClass.getSimpleName()).append(", ");
            }

            String clazzName = cls.getName();

            String argMessage = sb.toString();
            if (argMessage.length() > 2){
                argMessage = argMessage.substring(0, argMessage.length() - 2);
            }

            throw new IllegalStateException("Could not find a method " + method
                    + "(" + argMessage
                    + ") in the class " + clazzName);
        }

        return result;
    }

    public void stopCheck() {
        handler.removeCallbacks(checkTask);
    }
}
