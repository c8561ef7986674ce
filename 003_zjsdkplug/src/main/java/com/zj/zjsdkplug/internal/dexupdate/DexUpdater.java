/*
 * Picks one update entry from a JSON array and downloads the file it names. An entry is kept only
 * if its min/max SDK range covers the current SDK version code and its dex version is higher than
 * that code; the highest such version wins. startDownload then runs a DexDownloadTask, on a pool
 * thread when called from the main thread and inline otherwise. The task writes the response to a
 * version-derived path under DataPaths while hashing it with SHA-256. Plugin info is recorded only
 * on a hash match; on a mismatch or any error the file is deleted.
 */
package com.zj.zjsdkplug.internal.dexupdate;

import android.os.Looper;
import android.text.TextUtils;


import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.net.task.RequestExecutor;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.PlugConfig;
import com.zj.zjsdkplug.internal.log.Sha256Utils;

import com.zj.zjsdkplug.internal.log.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DexUpdater {

    public static final String EMPTY = "";

    /**
     * A null array does nothing, and null slots in the array are skipped.
     */
    public static void selectDexUpdate(JSONArray dexUpdateArray) {
        if (dexUpdateArray == null) return;
        int sdkCode = AdContext.SDK_VERSION_CODE;
        JSONObject targetObject = null;
        int currentVersionCode = 0;
        for (int i = 0; i < dexUpdateArray.length(); i++) {
            if (dexUpdateArray.isNull(i)) continue;
            JSONObject dexUpdate = dexUpdateArray.optJSONObject(i);
            String minStr = dexUpdate.optString("min");
            String maxStr = dexUpdate.optString("max");
            // A missing or malformed min parses to 99999999, which excludes that entry. A missing
            // max also parses to 99999999, so it sets no upper bound.
            int minCode = parseVersion(minStr);
            int maxCode = parseVersion(maxStr);
            // 第一个筛选sdk版本号
            if (sdkCode < minCode || sdkCode > maxCode) continue;
            // 获取dex版本号
            String dexVersion = dexUpdate.optString(EMPTY);
            if (StringUtils.isNotEmpty(dexVersion)) {
                int dexCode = 0;
                try {
                    // A value that fails to parse leaves dexCode at 0, so the check below drops it
                    // unless the SDK code is negative.
                    dexCode = Integer.parseInt(dexVersion);
                } catch (NumberFormatException e) {
                    Logger.warnWithStackStrict(EMPTY, "parseInt error", e);
                }
                if (dexCode <= AdContext.SDK_VERSION_CODE) continue;
                // 保留最大的版本号
                if (dexCode > currentVersionCode) {
                    currentVersionCode = dexCode;
                    targetObject = dexUpdate;
                }
            }
        }
        // Nothing is downloaded when no entry passed every filter.
        if (currentVersionCode <= AdContext.SDK_VERSION_CODE || targetObject == null) return;
        // 下载dex
        final String url = targetObject.optString("dex_url");
        final String md5 = targetObject.optString("dex_md5");
        startDownload(currentVersionCode, url, md5);
    }

    public static int parseVersion(String versionStr) {
        if (StringUtils.isNotEmpty(versionStr)) {
            String[] versionArray = versionStr.split("\\.");
            if (versionArray.length <= 2) return 99999999;
            int sdkVersion;
            try {
                sdkVersion = Integer.parseInt(versionArray[0]) * 1000000 +
                        Integer.parseInt(versionArray[1]) * 10000 +
                        Integer.parseInt(versionArray[2]) * 100;
            } catch (Throwable e) {
                Logger.warnWithStackStrict(EMPTY, "format error", e);
                return 99999999;
            }
            if (versionArray.length <= 3) return sdkVersion;
            // A non-numeric fourth part is ignored, and the three-part value is returned.
            try {
                int code = Integer.parseInt(versionArray[3]);
                sdkVersion += code;
            } catch (Throwable e) {
            }
            return sdkVersion;
        }
        return 99999999;
    }

    public static void startDownload(final int versionCode, final String url, final String srcMd5) {
        // Without a URL or an expected hash there is nothing to fetch or verify against.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(srcMd5)) {
            return;
        }
        DexDownloadTask task = new DexDownloadTask(url, versionCode, srcMd5);
        // Android forbids network I/O on the main thread, so there the task goes to the shared
        // executor. On any other thread it runs synchronously and blocks the caller until it
        // finishes.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            RequestExecutor.getInstance().execute(task);
        } else {
            task.run();
        }
    }

    public static class DexDownloadTask implements Runnable {

        public final String filePath;
        public final String fileName;
        public final String url;
        public final int version;
        public final String srcMd5;

        public DexDownloadTask(String url, int version, String srcMd5) {
            this.url = url;
            this.version = version;
            this.srcMd5 = srcMd5;
            // The name depends only on the version, so downloading the same version again targets
            // the same file and overwrites it.
            this.fileName = "" + Sha256Utils.sha256Middle(String.valueOf(version)).toLowerCase(Locale.getDefault()) + "J.jar";
            this.filePath = DataPaths.getDataPath() + File.separator + fileName;
        }

        /**
         * Removes a partial or rejected download; failures are swallowed, so callers get no signal
         * either way.
         */
        public final void deleteFile() {
            final File file = new File(filePath);
            try {
                if (file.exists()) {
                    final boolean delete = file.delete();
                    Logger.logChunked("ZjSdk", Logger.formatMessage("", "delete file " + delete));
                }
            } catch (final Throwable e) {
            }
        }

        @Override
        public void run() {
            HttpURLConnection connection;
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            MessageDigest digest;
            StringBuilder md5Value;
            try {
                Logger.logChunked("ZjSdk", Logger.formatMessage("", "on start"));
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("GET");
                // Connect and read each time out after 5000 ms. A timeout throws and lands in the
                // catch below, which deletes the file.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                inputStream = connection.getInputStream();
                if (inputStream == null) {
                    Logger.logChunked("ZjSdk", Logger.formatMessage("", "getInputStream return null"));
                    return;
                }
                // Opening the stream truncates any earlier file at this path.
                outputStream = new FileOutputStream(filePath);

                digest = MessageDigest.getInstance("SHA-256");

                md5Value = new StringBuilder();
                byte[] data = new byte[4096];
                int readCount;
                // Each chunk goes to both the file and the digest, so the hash covers exactly the
                // bytes written.
                while ((readCount = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, readCount);
                    digest.update(data, 0, readCount);
                }
                inputStream.close();
                for (byte mediaDigest : digest.digest()) {
                    md5Value.append(String.format(EMPTY, 0xFF & mediaDigest));
                }
                final String value = md5Value.toString();
                // 校验通过才保存插件信息，否则删除下载文件
                if (srcMd5.equals(value)) {
                    PlugConfig.savePlugInfo(version, fileName);
                } else {
                    final String message = "err, a: " + srcMd5 + EMPTY + value;
                    Logger.logChunked("ZjSdk", Logger.formatMessage(EMPTY, message));
                    deleteFile();
                }
            } catch (Throwable e) {
                // Any failure here, including an HTTP error status thrown by getInputStream,
                // deletes whatever was already written.
                Logger.warnWithStackStrict(EMPTY, "unknown error", e);
                deleteFile();
            } finally {
                try {
                    // The input stream may be closed a second time here, which streams tolerate.
                    // The output stream is closed only here.
                    if (inputStream != null) inputStream.close();
                    if (outputStream != null) outputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

}
