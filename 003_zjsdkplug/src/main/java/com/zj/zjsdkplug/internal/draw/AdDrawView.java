package com.zj.zjsdkplug.internal.draw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.config3.AdStrategy;

/**
 * The vertical-video (draw) view of the Kuaishou and Octopus feed ads: the draw view of
 * {@link com.zj.zjsdkplug.internal.draw4.AdDrawView} under the names those ads call.
 */
public class AdDrawView extends com.zj.zjsdkplug.internal.draw4.AdDrawView {

    public AdDrawView(@NonNull Context context, AdStrategy strategy, @Nullable ViewGroup mediaContainer, Runnable closeCallback) {
        super(context, strategy, mediaContainer, closeCallback);
    }

    /**
     * Source logo (a picture address) and source name in the ad mark.
     */
    public void setAdSource(String logoUrl, String name) {
        // The logo is passed as an address, with no bitmap, -1 and ratio 1.
        setContent(logoUrl, null, -1, name, 1);
    }

    /**
     * Same as setAdSource.
     */
    public void setAdLogo(String logoUrl, String name) {
        setAdSource(logoUrl, name);
    }

    /**
     * The creative under everything, and the card: icon, title, description, button text.
     */
    public void setContent(View creativeView, String iconUrl, String title, String desc, String buttonText, boolean isVideo, boolean isApp) {
        setCreativeView(creativeView, iconUrl, title, desc, buttonText, isVideo, isApp);
    }

    /**
     * Same as setContent with the creative view.
     */
    public void bindViews(View creativeView, String iconUrl, String title, String desc, String buttonText, boolean isVideo, boolean isApp) {
        setContent(creativeView, iconUrl, title, desc, buttonText, isVideo, isApp);
    }

    /**
     * Playback started: the card's intro animation runs.
     */
    public void onVideoStart() {
        // Calls releaseContent, the same call drawview's onVideoStarted makes.
        releaseContent();
    }

    /**
     * Same as onVideoStart.
     */
    public void notifyVideoStart() {
        onVideoStart();
    }
}
