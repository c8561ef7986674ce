/*
 * Logs a throwable with its stack under the given tag and returns the prefix joined to the
 * throwable's simple class name, for example "-4360_" and a RuntimeException give
 * "-4360_RuntimeException".
 */
package com.zj.zjsdkplug.internal.banner2;

import com.zj.zjsdkplug.internal.log.Logger;

public final class ErrorFormatter {
    public static String formatError(String tag, String message, Throwable error, String prefix) {
        Logger.errorWithStack(tag, message, error);
        return prefix.concat(error.getClass().getSimpleName());
    }
}
