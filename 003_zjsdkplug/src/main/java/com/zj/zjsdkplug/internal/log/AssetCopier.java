/*
 * Copies a file from the application's assets to targetFile. It reads through a 4 KB buffer until
 * read returns -1 and replaces any existing content. Errors are logged and not thrown, so a failed
 * copy can leave a partly written or empty target file. Both streams are closed in the finally
 * block.
 */
package com.zj.zjsdkplug.internal.log;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

    public static void copyAsset(Context context, String assetPath, File targetFile) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            AssetManager assets = context.getApplicationContext().getAssets();
            inputStream = assets.open(assetPath);
            outputStream = new FileOutputStream(targetFile.getAbsolutePath());
            byte[] buffer = new byte[4096];
            while (true) {
                int count = inputStream.read(buffer);
                if (count == -1) {
                    break;
                }
                outputStream.write(buffer, 0, count);
            }
        } catch (Throwable th) {
            Logger.errorWithStack("File", "getAssets.open error", th);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Throwable th2) {
                Logger.errorWithStack("File", "getAssets.finally error", th2);
            }
        }
    }
}
