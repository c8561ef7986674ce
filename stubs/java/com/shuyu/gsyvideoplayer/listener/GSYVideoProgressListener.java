// Stand-in for GSYVideoPlayer's GSYVideoProgressListener: played and buffered percent, position and duration in ms.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
