// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): its file downloader; saves a URL into a folder.
package com.ipd.dsp.open;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class IPDOKDHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private IPDOKDHelper() {
    }

    public interface DownloadListener {
        void onStart();

        void onProgress(int percent);

        void onSuccess();

        void onFailure(String message);
    }

    public static void newTask(String url, String folder, String fileName, DownloadListener listener) {
        new Thread(() -> {
            MAIN.post(listener::onStart);
            try {
                download(url, new File(folder, fileName), listener);
                MAIN.post(listener::onSuccess);
            } catch (IOException e) {
                MAIN.post(() -> listener.onFailure(String.valueOf(e.getMessage())));
            }
        }, "IPDOKDHelper").start();
    }

    private static void download(String url, File target, DownloadListener listener) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            long total = connection.getContentLengthLong();
            long done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        MAIN.post(() -> listener.onProgress(percent));
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
