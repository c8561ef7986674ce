/*
 * Passes a throwable to the ad unit's onError with the given code and a message made of the prefix
 * plus the throwable's simple class name.
 */
package com.zj.zjsdkplug.internal.banner2;

import com.zj.zjsdkplug.internal.ad.AdUnit;

public final class ErrorReporter {
    public static void reportError(Throwable error, String prefix, AdUnit adUnit, int code) {
        adUnit.onError(code, prefix.concat(error.getClass().getSimpleName()));
    }
}
