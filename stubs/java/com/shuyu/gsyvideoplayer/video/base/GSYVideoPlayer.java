// Stand-in for GSYVideoPlayer's GSYVideoPlayer: a video view (ExoPlayer through Exo2PlayerManager) with cover, play/pause, seek bar and progress reports.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class GSYVideoPlayer extends FrameLayout {
    private static final long TICK = 500;
    protected String url;
    protected String title = "";
    protected long seekOnStart;
    protected boolean rotateWithSystem = true;
    protected VideoAllCallBack callBack;
    protected GSYVideoProgressListener progressListener;
    protected LockClickListener lockClickListener;
    /**
     * Each view gets its own manager here; GSYVideoPlayer shares the GSYVideoManager singleton.
     */
    protected GSYVideoManager videoManager = new GSYVideoManager();
    protected final TextureView textureView;
    protected final FrameLayout thumbContainer;
    protected final ImageView startButton;
    protected final SeekBar seekBar;
    /** The player shown over the whole window while full-window, else null. */
    protected GSYVideoPlayer fullWindowPlayer;
    /** For a full-window player: the player it stands in for. */
    protected GSYVideoPlayer smallPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            handler.postDelayed(this, TICK);
        }
    };

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbContainer.setOnClickListener(v -> {
            fire(Click.THUMB);
            if (getPlayer() == null) startPlayLogic();
        });
        int size = dp(48);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));
        startButton.setOnClickListener(v -> clickStart());
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                IPlayerManager player = getPlayer();
                if (fromUser && player != null) player.seekTo(player.getDuration() * progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    protected int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    public void setUp(String url, String title) {
        this.url = url;
        this.title = title == null ? "" : title;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        progressListener = listener;
    }

    public void setLockClickListener(LockClickListener listener) {
        lockClickListener = listener;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        this.rotateWithSystem = rotateWithSystem;
    }

    public boolean isRotateWithSystem() {
        return rotateWithSystem;
    }

    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    public GSYVideoManager getGSYVideoManager() {
        return videoManager;
    }

    public GSYVideoPlayer getFullWindowPlayer() {
        return fullWindowPlayer;
    }

    public boolean isFullWindow() {
        return smallPlayer != null;
    }

    protected IPlayerManager getPlayer() {
        return videoManager.getPlayer();
    }

    /** Prepares the url from seekOnStart and plays it. */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) {
            fire(Click.START_ERROR);
            return;
        }
        IPlayerManager player = getPlayer();
        if (player == null) {
            // Always Exo2PlayerManager here; GSYVideoPlayer takes the engine from PlayerFactory,
            // IjkPlayer by default.
            player = new Exo2PlayerManager(getContext(), new Exo2PlayerManager.Events() {
                @Override
                public void onReady() {
                    thumbContainer.setVisibility(GONE);
                    if (callBack != null) callBack.onPrepared(url, title, GSYVideoPlayer.this);
                }

                @Override
                public void onEnded() {
                    showPlaying(false);
                    if (callBack != null) callBack.onAutoComplete(url, title, GSYVideoPlayer.this);
                }

                @Override
                public void onError(Exception error) {
                    showPlaying(false);
                    if (callBack != null) callBack.onPlayError(url, title, GSYVideoPlayer.this);
                }
            });
            videoManager.setPlayer(player);
        }
        player.setDisplay(textureView);
        if (callBack != null) callBack.onStartPrepared(url, title, this);
        player.prepare(url, seekOnStart);
        player.start();
        showPlaying(true);
    }

    private enum Click { START, STOP, RESUME, THUMB, START_ERROR }

    private void fire(Click click) {
        if (callBack == null) return;
        boolean full = isFullWindow();
        switch (click) {
            case START: callBack.onClickStartIcon(url, title, this); break;
            case STOP:
                if (full) callBack.onClickStopFullscreen(url, title, this); else callBack.onClickStop(url, title, this);
                break;
            case RESUME:
                if (full) callBack.onClickResumeFullscreen(url, title, this); else callBack.onClickResume(url, title, this);
                break;
            case THUMB: callBack.onClickStartThumb(url, title, this); break;
            default: callBack.onClickStartError(url, title, this); break;
        }
    }

    private void clickStart() {
        IPlayerManager player = getPlayer();
        if (player == null) {
            fire(Click.START);
            startPlayLogic();
        } else if (player.isPlaying()) {
            player.pause();
            showPlaying(false);
            fire(Click.STOP);
        } else {
            player.start();
            showPlaying(true);
            fire(Click.RESUME);
        }
    }

    protected void showPlaying(boolean playing) {
        startButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        handler.removeCallbacks(tick);
        if (playing) handler.post(tick);
    }

    private void reportProgress() {
        IPlayerManager player = getPlayer();
        if (player == null) return;
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        long progress = duration > 0 ? position * 100 / duration : 0;
        seekBar.setProgress((int) progress);
        seekBar.setSecondaryProgress(player.getBufferedPercentage());
        if (progressListener != null) {
            progressListener.onProgress(progress, player.getBufferedPercentage(), position, duration);
        }
    }

    public long getCurrentPositionWhenPlaying() {
        IPlayerManager player = getPlayer();
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void onVideoPause() {
        IPlayerManager player = getPlayer();
        if (player != null && player.isPlaying()) {
            player.pause();
            showPlaying(false);
        }
    }

    public void release() {
        handler.removeCallbacks(tick);
        IPlayerManager player = getPlayer();
        if (player == null) return;
        player.release();
        videoManager.setPlayer(null);
        if (smallPlayer != null) smallPlayer.videoManager.setPlayer(null);
        if (fullWindowPlayer != null) fullWindowPlayer.videoManager.setPlayer(null);
        if (callBack != null) callBack.onComplete(url, title, this);
    }

    /** Leaves the full-window player: playback goes back to the player it stood in for. */
    public void quitFullWindow() {
        GSYVideoPlayer small = smallPlayer;
        if (small == null) return;
        handler.removeCallbacks(tick);
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        small.fullWindowPlayer = null;
        IPlayerManager player = getPlayer();
        if (player != null) {
            player.setDisplay(small.textureView);
            small.showPlaying(player.isPlaying());
        }
        if (small.callBack != null) small.callBack.onQuitFullscreen(small.url, small.title, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
