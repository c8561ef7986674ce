package com.zj.zjsdkplug.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.config3.AdStrategy;

/**
 * The vertical-video (draw) view of the Pangle feed ads: the draw view of
 * {@link com.zj.zjsdkplug.internal.draw4.AdDrawView} under the names those ads call.
 */
public class AdDrawView extends com.zj.zjsdkplug.internal.draw4.AdDrawView {

    /**
     * mediaContainer may be null; closeCallback is passed on to the draw view as given.
     */
    public AdDrawView(@NonNull Context context, AdStrategy strategy, @Nullable ViewGroup mediaContainer, Runnable closeCallback) {
        super(context, strategy, mediaContainer, closeCallback);
    }

    public void release() {
        destroy();
    }

    /**
     * Source logo picture and source name in the ad mark.
     */
    public void setLogo(Bitmap logo, String name, float ratio) {
        // The bitmap and URL overloads both fill the same ad mark, and ratio is passed through
        // unchanged.
        setImage(logo, name, ratio);
    }

    public void setLogo(String logoUrl, String name, float ratio) {
        // No bitmap here, so the mark is built from logoUrl.
        setContent(logoUrl, null, -1, name, ratio);
    }

    /**
     * The creative under everything, and the card: icon, title, description, button text.
     */
    public void bind(View creativeView, String iconUrl, String title, String desc, String buttonText, boolean isVideo, boolean isApp) {
        // The creative view and the card texts are handed over in one call, together with the
        // video and app flags.
        setCreativeView(creativeView, iconUrl, title, desc, buttonText, isVideo, isApp);
    }

    /**
     * Playback started: the card's intro animation runs.
     */
    public void onVideoStart() {
        releaseContent();
    }
}
