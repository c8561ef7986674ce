// Plain stand-in for the Pangle short-drama DJX (com.bytedance.sdk.djx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.djx.model;

import android.view.View;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;

/** Settings of the drama detail (play) page, set in a chain. */
public class DJXDramaDetailConfig {
    public DJXDramaUnlockAdMode mode;
    public int freeSet;
    public IDJXDramaUnlockListener unlockListener;
    public boolean hideBack;
    public View.OnClickListener backListener;
    public boolean hideTopInfo;
    public boolean hideBottomInfo;
    public boolean hideLikeButton;
    public boolean hideFavorButton;
    public boolean hideRewardDialog;
    public boolean hideMore;
    public boolean hideCellularToast;
    public IDJXDramaListener listener;

    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode mode, int freeSet, IDJXDramaUnlockListener unlockListener) {
        DJXDramaDetailConfig config = new DJXDramaDetailConfig();
        config.mode = mode;
        config.freeSet = freeSet;
        config.unlockListener = unlockListener;
        return config;
    }

    public DJXDramaDetailConfig hideBack(boolean hide, View.OnClickListener listener) { hideBack = hide; backListener = listener; return this; }

    public DJXDramaDetailConfig hideTopInfo(boolean hide) { hideTopInfo = hide; return this; }

    public DJXDramaDetailConfig hideBottomInfo(boolean hide) { hideBottomInfo = hide; return this; }

    public DJXDramaDetailConfig hideLikeButton(boolean hide) { hideLikeButton = hide; return this; }

    public DJXDramaDetailConfig hideFavorButton(boolean hide) { hideFavorButton = hide; return this; }

    public DJXDramaDetailConfig hideRewardDialog(boolean hide) { hideRewardDialog = hide; return this; }

    public DJXDramaDetailConfig hideMore(boolean hide) { hideMore = hide; return this; }

    public DJXDramaDetailConfig hideCellularToast(boolean hide) { hideCellularToast = hide; return this; }

    public DJXDramaDetailConfig listener(IDJXDramaListener listener) { this.listener = listener; return this; }
}
