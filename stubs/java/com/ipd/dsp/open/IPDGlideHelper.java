// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): its image loader; fetches a picture over HTTP and sets it on the view.
package com.ipd.dsp.open;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class IPDGlideHelper {

    private static final ExecutorService IO = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private IPDGlideHelper() {
    }

    public interface RequestListener {
        void onLoadFailed(Exception exception);

        void onResourceReady();
    }

    public static void loadImage(Context context, ImageView view, String url) {
        load(view, url, ImageView.ScaleType.FIT_CENTER, 0, null);
    }

    public static void loadImage(Context context, ImageView view, String url, RequestListener listener) {
        load(view, url, ImageView.ScaleType.FIT_CENTER, 0, listener);
    }

    public static void loadImageCenterCrop(Context context, ImageView view, String url) {
        load(view, url, ImageView.ScaleType.CENTER_CROP, 0, null);
    }

    /** Shows the placeholder drawable until the picture arrives, and keeps it when none does. */
    public static void loadImageCenterCrop(Context context, ImageView view, String url, int placeholder) {
        view.setImageResource(placeholder);
        load(view, url, ImageView.ScaleType.CENTER_CROP, 0, null);
    }

    public static void loadImageRoundedCorners(Context context, ImageView view, String url, int radius) {
        view.setClipToOutline(radius > 0);
        load(view, url, ImageView.ScaleType.CENTER_CROP, radius, null);
    }

    private static void load(ImageView view, String url, ImageView.ScaleType scaleType, int radius,
                             RequestListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onLoadFailed(new IllegalArgumentException("empty url"));
            }
            return;
        }
        IO.execute(() -> {
            try {
                Bitmap bitmap = fetch(url);
                MAIN.post(() -> {
                    view.setScaleType(scaleType);
                    view.setImageBitmap(bitmap);
                    if (listener != null) {
                        listener.onResourceReady();
                    }
                });
            } catch (Exception e) {
                if (listener != null) {
                    MAIN.post(() -> listener.onLoadFailed(e));
                }
            }
        });
    }

    private static Bitmap fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image: " + url);
            }
            return bitmap;
        } finally {
            connection.disconnect();
        }
    }
}
