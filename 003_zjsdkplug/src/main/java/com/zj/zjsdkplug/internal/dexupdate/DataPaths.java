/*
 * Resolves a writable directory for downloaded files: the parent of the app's files directory,
 * created if missing, or the cache directory when creating it throws a SecurityException.
 */
package com.zj.zjsdkplug.internal.dexupdate;

import android.content.Context;

import com.zj.zjsdkplug.internal.sdk.AdContext;

import java.io.File;

public class DataPaths {
    private static final String EMPTY = "";

    public static String getDataPath() {
        Context mainContext = AdContext.AppSettingsHolder.ContextProvider.getContext();

        File file = new File(mainContext.getFilesDir().getParent() + File.separator + EMPTY);
        if (!file.exists()) {
            // Only a SecurityException switches to the cache directory; if mkdir merely returns
            // false, the original path is still returned.
            try { file.mkdir(); } catch (SecurityException ex) {
                // 无法创建时退回到缓存目录
                file = new File(mainContext.getCacheDir() + File.separator + EMPTY);
                if (!file.exists()) file.mkdir();
                return file.getAbsolutePath();
            }
        }
        return file.getAbsolutePath();
    }
}
