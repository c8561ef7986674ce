// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: the video view with a title bar (back, title) and a fullscreen button that opens a full-window player.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(backButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        top.addView(titleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        LayoutParams lp = new LayoutParams(dp(36), dp(36), Gravity.BOTTOM | Gravity.END);
        lp.bottomMargin = dp(24);
        addView(fullscreenButton, lp);
        backButton.setOnClickListener(v -> {
            if (isFullWindow()) quitFullWindow();
        });
        fullscreenButton.setOnClickListener(v -> {
            if (isFullWindow()) quitFullWindow();
        });
    }

    @Override
    public void setUp(String url, String title) {
        super.setUp(url, title);
        titleTextView.setText(this.title);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Shows this player over the whole window; playback moves to the full-window player. The
     * flags hide the action bar and status bar meanwhile.
     */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored here; GSYVideoPlayer hides those bars when they are
        // true.
        Activity activity = activityOf(context);
        if (activity == null || fullWindowPlayer != null) return fullWindowPlayer;
        ViewGroup content = activity.findViewById(android.R.id.content);
        StandardGSYVideoPlayer full = new StandardGSYVideoPlayer(activity);
        full.setUp(url, title);
        full.smallPlayer = this;
        full.videoManager = videoManager;
        full.callBack = callBack;
        full.progressListener = progressListener;
        full.lockClickListener = lockClickListener;
        full.getBackButton().setVisibility(View.VISIBLE);
        full.getTitleTextView().setVisibility(View.VISIBLE);
        full.thumbContainer.setVisibility(GONE);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        fullWindowPlayer = full;
        IPlayerManager player = videoManager.getPlayer();
        if (player != null) {
            player.setDisplay(full.textureView);
            full.showPlaying(player.isPlaying());
        }
        if (callBack != null) callBack.onEnterFullscreen(url, title, full);
        return full;
    }

    /** A turn to landscape opens the full-window player, a turn back to portrait closes it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fullWindowPlayer == null) startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else if (fullWindowPlayer != null) {
            GSYVideoManager.backFromWindowFull(activity);
        }
    }
}
