/*
 * Static logging front end over android.util.Log that writes under the fixed tag ZjSdk, with the
 * caller's tag folded into the text as "[tag]:message ". Two switches gate output: forceLog, set
 * on every initDebugMode call, and the tri-state debugFlag, resolved once from checkDebugSetting.
 * The plain warn, info and error paths log when either switch is on, and the Strict and
 * IfDebugFlag paths only when debugFlag is TRUE. The verbose helpers log unconditionally.
 */
package com.zj.zjsdkplug.internal.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.zj.zjsdkplug.internal.store.PrefsStore;

public class Logger {
    /**
     * null means not yet resolved; it is a boxed Boolean so that state differs from false, and
     * until then only forceLog can open the plain paths.
     */
    public static Boolean debugFlag;
    public static boolean forceLog = true;
    public final static boolean ALWAYS_OFF = false;

    /**
     * Initializes debug mode.
     *
     * @param context Context which may be used to check test mode.
     * @param enabled true for enabled, false otherwise.
     * @return false if the debug flag was resolved by this call, true otherwise.
     */
    public static boolean initDebugMode(Context context, boolean enabled) {
        forceLog = enabled;
        boolean required;
        // Only the first call with a non-null context resolves the flag; later calls change
        // forceLog alone and return true.
        if (debugFlag == null && context != null) {
            required = false;
            debugFlag = checkDebugSetting(context);
        } else {
            required = true;
        }
        return required;
    }

    public static void warnWithStack(String tag, String message, Throwable throwable) {
        String content = String.format("%s\n%s", message, Log.getStackTraceString(throwable));
        logWarn(defaultTag(), formatMessage(tag, content));
    }

    public static void warnWithStackStrict(String tag, String message, Throwable throwable) {
        String content = String.format("%s\n%s", message, Log.getStackTraceString(throwable));
        logWarnDebugFlag(defaultTag(), formatMessage(tag, content));
    }

    public static String emptyMessage() {
        return "";
    }

    public static void error(String tag, String message) {
        // Uses the tag as given, with no prefix; debug and errorWithStack route here with the
        // default tag, so their output is at ERROR level.
        if (forceLog || debugFlag == Boolean.TRUE) {
            Log.e(tag, message);
        }
    }

    public static String formatMessage(String tag, String message) {
        // For example tag Net and message timeout give "[Net]:timeout ", with a trailing space.
        return "[" + tag + "]:" + message + " ";
    }

    public static void info(String tag, String message) {
        logInfo(defaultTag(), formatMessage(tag, message));
    }

    public static void infoStrict(String tag, String message) {
        logInfoDebugFlag(defaultTag(), formatMessage(tag, message));
    }

    public static void logInfo(String tag, String message) {
        if (forceLog || debugFlag == Boolean.TRUE) {
            Log.i(tag, message);
        }
    }

    public static void logInfoDebugFlag(String tag, String message) {
        if (debugFlag != null && debugFlag) {
            Log.i(tag, message);
        }
    }

    public static void logLong(String tag, String message) {
        logChunked(defaultTag(), formatMessage(tag, message));
    }

    public static void logChunked(String tag, String message) {
        // Splits long text so each Log call gets at most 4000 chars: a 9000-char message goes out
        // as 4000, 4000 and 1000 by recursing on the remainder. Each piece is logged only when
        // debugFlag is TRUE.
        if (message.length() > 4000) {
            String chunk = message.substring(0, 4000);
            debugIfDebugFlag(tag, chunk);
            chunk = message.substring(4000);
            logChunked(tag, chunk);
        } else {
            debugIfDebugFlag(tag, message);
        }
    }

    public static void verbose(String tag, String message) {
        // Logs regardless of forceLog and debugFlag.
        Log.v(defaultTag(), formatMessage(tag, message));
    }

    public static void verboseStrict(String tag, String message) {
        verboseIfDebugFlag(defaultTag(), formatMessage(tag, message));
    }

    public static void verboseRaw(String tag, String message) {
        Log.v(tag, message);
    }

    public static void verboseIfDebugFlag(String tag, String message) {
        if (debugFlag != null && debugFlag) {
            Log.v(tag, message);
        }
    }

    public static void verboseMessage(String message) {
        Log.v(defaultTag(), message);
    }

    public static void warn(String tag, String message) {
        logWarn(defaultTag(), formatMessage(tag, message));
    }

    public static void warnStrict(String tag, String message) {
        logWarnDebugFlag(defaultTag(), formatMessage(tag, message));
    }

    public static void logWarn(String tag, String message) {
        if (forceLog || debugFlag == Boolean.TRUE) {
            Log.w(tag, message);
        }
    }

    public static void logWarnDebugFlag(String tag, String message) {
        if (debugFlag != null && debugFlag) {
            Log.w(tag, message);
        }
    }

    public static void logWarnThrowable(String tag, Throwable throwable) {
        String message = Log.getStackTraceString(throwable);
        logWarnDebugFlag(defaultTag(), formatMessage(tag, message));
    }

    public static String defaultTag() {
        return "ZjSdk";
    }

    public static void debug(String tag, String message) {
        error(defaultTag(), formatMessage(tag, message));
    }

    public static void debugIfDebugFlag(String tag, String message) {
        if (debugFlag != null && debugFlag) {
            Log.d(tag, message);
        }
    }

    public static void logThrowable(Throwable throwable) {
        // Null and SdkException instances are dropped without logging.
        if (throwable == null || throwable instanceof SdkException) {
            return;
        }
        warnThrowableIfDebug(throwable);
    }

    public static void warnThrowableIfDebug(Throwable throwable) {
        if (debugFlag != null && debugFlag && throwable != null) {
            try {
                // Any failure inside Log.w is swallowed so this call never raises.
                Log.w(defaultTag(), throwable);
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    public static String describeThrowable(Throwable throwable) {
        // Gives "SimpleName: message", or the bare simple name when getLocalizedMessage is null.
        String name = throwable.getClass().getSimpleName();
        String message = throwable.getLocalizedMessage();

        if (message != null) {
            return name + ": " + message;
        } else {
            return name;
        }
    }

    public static void errorWithStack(String tag, String message, Throwable throwable) {
        String content = String.format("%s\n%s", message, Log.getStackTraceString(throwable));
        error(defaultTag(), formatMessage(tag, content));
    }

    /**
     * With debugFlag TRUE the throwable is logged and then rethrown wrapped in a RuntimeException;
     * otherwise the call only returns.
     */
    public static void logAndRethrowIfDebug(Throwable throwable) {
        if (throwable != null) {
            warnThrowableIfDebug(throwable);
        }
        if (debugFlag != null && debugFlag) {
            throw new RuntimeException(throwable);
        }
    }

    @SuppressLint({"WrongConstant", "QueryPermissionsNeeded"})
    public static boolean checkDebugSetting(Context context) {
        boolean ret = false;
        // 0 from the store means the check has not been made; 1 means debug on and any other value
        // means off.
        int enabled = PrefsStore.InstanceHolder.INSTANCE.getEnv(context);
        if (0 == enabled) {
            try {
                // Compares Sha256Utils.sha256Middle of a global system setting with a fixed
                // string; a missing setting or any exception leaves ret false.
                ret = "7985ef637bb708fb12735f38c8b0d4fe".equals(Sha256Utils.sha256Middle(Settings.Global.getString(context.getContentResolver(), "b6dda06f59dc23c9")));
            } catch (Throwable e) {
                //ignore
            }
            // The result is handed to the store before returning, so the settings lookup runs only
            // while getEnv still yields 0.
            PrefsStore.InstanceHolder.INSTANCE.setEnv(ret);
        } else {
            ret = (1 == enabled);
        }
        return ret;
    }
}
