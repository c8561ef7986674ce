package com.tencent.mtt.external.reader.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Screen state of the reader's caller.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Full-screen enter/exit is kept from the caller when it cannot change: no Activity window, or
     * one already full screen.
     */
    public static boolean isFullScreenSuppressed(Context context) {
        // Without an Activity there is no window to change.
        if (!(context instanceof Activity)) {
            return true;
        }
        int flags = ((Activity) context).getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
