// Stand-in for GSYVideoPlayer's GSYVideoOptionBuilder: collects a video's options and applies them to a player view.
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Touch gestures, auto-rotation, the landscape lock, the full-screen animation, caching while
 * playing and audio-focus release are options of the original that the stand-in player does not
 * have; they are accepted and kept here.
 */
public class GSYVideoOptionBuilder {
    private View thumbImageView;
    private String url;
    private String videoTitle;
    private boolean rotateWithSystem = true;
    private boolean isTouchWiget = true;
    private boolean rotateViewAuto = true;
    private boolean lockLand;
    private boolean autoFullWithSize;
    private boolean showFullAnimation = true;
    private boolean needLockFull;
    private boolean cacheWithPlay;
    private boolean releaseWhenLossAudio = true;
    private VideoAllCallBack callBack;
    private LockClickListener lockClickListener;
    private GSYVideoProgressListener progressListener;

    public GSYVideoOptionBuilder setThumbImageView(View view) { thumbImageView = view; return this; }
    public GSYVideoOptionBuilder setIsTouchWiget(boolean v) { isTouchWiget = v; return this; }
    public GSYVideoOptionBuilder setRotateViewAuto(boolean v) { rotateViewAuto = v; return this; }
    public GSYVideoOptionBuilder setRotateWithSystem(boolean v) { rotateWithSystem = v; return this; }
    public GSYVideoOptionBuilder setLockLand(boolean v) { lockLand = v; return this; }
    public GSYVideoOptionBuilder setAutoFullWithSize(boolean v) { autoFullWithSize = v; return this; }
    public GSYVideoOptionBuilder setShowFullAnimation(boolean v) { showFullAnimation = v; return this; }
    public GSYVideoOptionBuilder setNeedLockFull(boolean v) { needLockFull = v; return this; }
    public GSYVideoOptionBuilder setCacheWithPlay(boolean v) { cacheWithPlay = v; return this; }
    public GSYVideoOptionBuilder setReleaseWhenLossAudio(boolean v) { releaseWhenLossAudio = v; return this; }
    public GSYVideoOptionBuilder setUrl(String v) { url = v; return this; }
    public GSYVideoOptionBuilder setVideoTitle(String v) { videoTitle = v; return this; }
    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack v) { callBack = v; return this; }
    public GSYVideoOptionBuilder setLockClickListener(LockClickListener v) { lockClickListener = v; return this; }
    public GSYVideoOptionBuilder setGSYVideoProgressListener(GSYVideoProgressListener v) { progressListener = v; return this; }

    /**
     * Only the URL, title, thumbnail, rotate-with-system and the three listeners reach the player;
     * unlike GSYVideoPlayer's builder, this one also never applies needLockFull or
     * autoFullWithSize.
     */
    public void build(StandardGSYVideoPlayer player) {
        player.setUp(url, videoTitle);
        player.setThumbImageView(thumbImageView);
        player.setRotateWithSystem(rotateWithSystem);
        player.setVideoAllCallBack(callBack);
        player.setLockClickListener(lockClickListener);
        player.setGSYVideoProgressListener(progressListener);
    }
}
