// Stand-in for GSYVideoPlayer's IPlayerManager: the playback engine behind a player view.
package com.shuyu.gsyvideoplayer.player;

import android.view.TextureView;

public interface IPlayerManager {
    void prepare(String url, long seekOnStart);

    void setDisplay(TextureView view);

    void start();

    void pause();

    boolean isPlaying();

    void seekTo(long positionMs);

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercentage();

    void release();
}
