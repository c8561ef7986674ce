/*
 * Receives short-video playback transitions that ContentFragment decodes from CpuAdView status
 * maps, one method per action.
 */
package com.zj.zjsdkplug.internal.contentad;

public interface ContentVideoCallback {

    void onVideoPlayStart(ContentPlayEvent event);

    void onVideoPlayPaused(ContentPlayEvent event);

    void onVideoPlayResume(ContentPlayEvent event);

    void onVideoPlayCompleted(ContentPlayEvent event);
}
