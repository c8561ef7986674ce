package com.tencent.tbs.ug.component;

import android.content.res.Resources;

/**
 * Display units.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Uses the system density rather than a context's. For example, 48dp at density 3 gives 144px.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
