/*
 * Forwards image loading into an ImageView to the imported helper class, with plain and
 * center-crop versions. loadImageWithListener wraps the helper's callback in the local
 * ImageLoadListener and makes sure onLoadFailed always gets a non-empty message.
 */
package com.zj.zjsdkplug.internal.log;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ipd.dsp.open.IPDGlideHelper;

public class ImageLoader {

    public interface ImageLoadListener {
        void onLoadFailed(Exception exception, String errorMessage);
        void onResourceReady();
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        IPDGlideHelper.loadImage(context, imageView, imageUrl);
    }

    public static void loadImageCenterCrop(Context context, String imageUrl, ImageView imageView) {
        IPDGlideHelper.loadImageCenterCrop(context, imageView, imageUrl);
    }

    public static void loadImageWithListener(Context context, String imageUrl, ImageView imageView, ImageLoadListener listener) {
        IPDGlideHelper.loadImage(context, imageView, imageUrl, new IPDGlideHelper.RequestListener() {
            @Override
            public void onLoadFailed(Exception exception) {
                // The message falls back in order: the exception's message, then its simple class
                // name, then "unknown error" when the exception is null. For example, an
                // IOException with no message reports "IOException". getMessage sits in a try
                // block because a null exception throws at that call.
                String message = null;
                try {
                    message = exception.getMessage();
                } catch (Throwable th) {
                }
                if (TextUtils.isEmpty(message)) {
                    message = exception != null ? exception.getClass().getSimpleName() : "unknown error";
                }
                listener.onLoadFailed(exception, message);
            }

            @Override
            public void onResourceReady() {
                listener.onResourceReady();
            }
        });
    }
}
