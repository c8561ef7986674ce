// Plain stand-in for the Baidu (com.baidu.mobads.sdk.api) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/** The video view of a feed ad: an empty frame in the stand-in (there is never a video to play). */
public class FeedPortraitVideoView extends FrameLayout {
    NativeResponse adData;
    IFeedPortraitListener listener;
    boolean mute;
    boolean canClickVideo;
    boolean useDownloadFrame;

    public FeedPortraitVideoView(Context context) {
        super(context);
    }

    public void setAdData(NativeResponse response) {
        adData = response;
    }

    public void setVideoMute(boolean mute) {
        this.mute = mute;
    }

    public void setCanClickVideo(boolean canClick) {
        canClickVideo = canClick;
    }

    public void showFeedVideoCover(NativeResponse response) {
    }

    public void setUseDownloadFrame(boolean use) {
        useDownloadFrame = use;
    }

    public void setFeedPortraitListener(IFeedPortraitListener listener) {
        this.listener = listener;
    }

    public void play() {
    }
}
