// Stand-in for GSYVideoPlayer's GSYVideoManager: the engine a player view plays through, and leaving the full-window player.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {
    private IPlayerManager player;

    public IPlayerManager getPlayer() {
        return player;
    }

    public void setPlayer(IPlayerManager player) {
        this.player = player;
    }

    /** Closes the full-window player shown over the activity of [context]; true when there was one. */
    public static boolean backFromWindowFull(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) return false;
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof GSYVideoPlayer && ((GSYVideoPlayer) child).isFullWindow()) {
                ((GSYVideoPlayer) child).quitFullWindow();
                return true;
            }
        }
        return false;
    }
}
