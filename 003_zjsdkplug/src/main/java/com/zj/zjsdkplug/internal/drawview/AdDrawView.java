package com.zj.zjsdkplug.internal.drawview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.config3.AdStrategy;

/**
 * The vertical-video (draw) view of the DSP, Sigmob and Qumeng native ads: the draw view of
 * {@link com.zj.zjsdkplug.internal.draw4.AdDrawView} under the names those ads call.
 */
public class AdDrawView extends com.zj.zjsdkplug.internal.draw4.AdDrawView {

    public AdDrawView(@NonNull Context context, AdStrategy strategy, @Nullable ViewGroup mediaContainer, Runnable closeCallback) {
        super(context, strategy, mediaContainer, closeCallback);
    }

    public void release() {
        // release is destroy under another name.
        destroy();
    }

    /**
     * Source logo (a picture address) and source name in the ad mark.
     */
    public void setSource(String logoUrl, String name) {
        // Same as the three-argument string overload with ratio 1.
        setContent(logoUrl, null, -1, name, 1);
    }

    public void setContent(String logoUrl, String name, float ratio) {
        setContent(logoUrl, null, -1, name, ratio);
    }

    /**
     * The String and Bitmap overloads share an arity, so a null literal first argument is
     * ambiguous at compile time and needs a cast.
     */
    public void setContent(Bitmap logo, String name, float ratio) {
        setImage(logo, name, ratio);
    }

    public void setContent(String logoUrl, Bitmap logo, String name, float ratio) {
        setTextAndImage(logoUrl, logo, name, ratio);
    }

    /**
     * The creative under everything, and the card: icon, title, description, button text.
     */
    public void setContent(View creativeView, String iconUrl, String title, String desc, String buttonText, boolean isVideo, boolean isApp) {
        setCreativeView(creativeView, iconUrl, title, desc, buttonText, isVideo, isApp);
    }

    /**
     * bindInfo and attachCard below are both setContent under another name.
     */
    public void bindInfo(View creativeView, String iconUrl, String title, String desc, String buttonText, boolean isVideo, boolean isApp) {
        setContent(creativeView, iconUrl, title, desc, buttonText, isVideo, isApp);
    }

    public void attachCard(View creativeView, String iconUrl, String title, String desc, String buttonText, boolean isVideo, boolean isApp) {
        setContent(creativeView, iconUrl, title, desc, buttonText, isVideo, isApp);
    }

    /**
     * Playback started: the card's intro animation runs.
     */
    public void onVideoStarted() {
        releaseContent();
    }
}
