// Stand-in for the reader host SDK's build constants (com.tencent.tbs.sdk, in no part).
package com.tencent.tbs.sdk;

public final class BuildConfig {

    /** File SDK version of this host stand-in. */
    public static final int FILE_SDK_VER_INT = 108;

    private BuildConfig() {
    }

    public static int getFileSdkVerInt() {
        return FILE_SDK_VER_INT;
    }
}
