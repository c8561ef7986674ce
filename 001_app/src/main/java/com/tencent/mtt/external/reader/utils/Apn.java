package com.tencent.mtt.external.reader.utils;

import android.content.Context;

/**
 * Holds the application context the component's network features query the device's network
 * state with.
 */
public final class Apn {

    private static Context appContext;

    private Apn() {
    }

    public static void init(Context context) {
        // One context for the whole process; a later init replaces it.
        appContext = context;
    }
}
