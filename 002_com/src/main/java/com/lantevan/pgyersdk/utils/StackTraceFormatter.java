package com.lantevan.pgyersdk.utils;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A crash log entry: a header with the time and device, then the stack trace.
 */
public class StackTraceFormatter {
    public static String format(String stackTrace) {
        // Device time zone. The US locale keeps the digits ASCII whatever the device language.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        return "time: " + time + "\n"
                + "device: " + Build.MANUFACTURER + " " + Build.MODEL + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "\n" + stackTrace;
    }
}
