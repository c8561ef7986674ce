package com.lantevan.pgyersdk.crash;

import android.content.Context;

import com.lantevan.pgyersdk.PgyerSDKManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Crash logs kept in the app's files folder (pgyer/<type>/<time>.log), and the restart-on-crash
 * setting.
 */
public class CrashFileStore {
    public enum LogType {
        CRASH,
        EXCEPTION
    }

    private static final String PREFS = "pgyer_sdk";

    /** Whether the app is relaunched after a crash instead of handing the crash to the system. */
    public static boolean isEnabled() {
        Context context = PgyerSDKManager.mContext;
        // False before the SDK is started, since there is no context to read the setting from.
        return context != null
                && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("restart_on_crash", false);
    }

    public static File save(String content, LogType type) throws IOException {
        // Requires PgyerSDKManager to have been started, because mContext is used directly.
        File dir = new File(PgyerSDKManager.mContext.getFilesDir(), "pgyer/" + type.name().toLowerCase());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The file is named by milliseconds. A second save of the same type in the same
        // millisecond replaces the first.
        File file = new File(dir, System.currentTimeMillis() + ".log");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }
}
