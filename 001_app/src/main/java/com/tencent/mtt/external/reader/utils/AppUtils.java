package com.tencent.mtt.external.reader.utils;

import android.content.Context;

import com.tencent.mtt.external.reader.context.AppContextHolder;

/**
 * The component's application context.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static Context getContext() {
        AppContextHolder holder = AppContextHolder.getInstance();
        return holder == null ? null : holder.getContext();
    }

    /** A file type is an extension: letters and digits, at least one. */
    public static boolean isValidFileType(String type) {
        // matches needs the whole string, so "" and "tar.gz" are not types.
        return type != null && type.matches("[A-Za-z0-9]+");
    }
}
