// Stand-in for the host's remote configuration (com.tencent.tbs.common.config, in no part): no remote switches here, so the reader and every named extension stay enabled.
package com.tencent.tbs.common.config;

import android.content.Context;

public final class Configuration {

    private static Configuration instance;

    private Configuration() {
    }

    public static synchronized Configuration getInstance(Context context) {
        if (instance == null) {
            instance = new Configuration();
        }
        return instance;
    }

    public boolean isFileReaderEnabled() {
        return true;
    }

    public boolean isFileReaderSupportExtEnabled(String ext) {
        return ext != null && !ext.isEmpty();
    }
}
