// Stand-in for the host ad SDK class com.zj.zjsdk.api.v2.contentad.ZJContentAd (not served): the content feed ad the plug-in delivers.
package com.zj.zjsdk.api.v2.contentad;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class ZJContentAd {

    public abstract void setInteractionListener(ZJContentAdInteractionListener listener);

    public abstract void setPageListener(ZJContentAdPageListener listener);

    public abstract void setVideoListener(ZJContentAdVideoListener listener);

    /** Shows the feed in the activity's container view, through the activity's fragment manager. */
    public void showAd(FragmentActivity activity, int containerViewId) {
        showAd(activity, containerViewId, activity.getSupportFragmentManager());
    }

    public abstract void showAd(FragmentActivity activity, int containerViewId, FragmentManager fragmentManager);

    public abstract void hideAd();
}
