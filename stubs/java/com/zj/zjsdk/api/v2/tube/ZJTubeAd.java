// Stand-in for the host ad SDK class com.zj.zjsdk.api.v2.tube.ZJTubeAd (not served): the ad type the plug-in delivers.
package com.zj.zjsdk.api.v2.tube;

import androidx.fragment.app.Fragment;

/** A short-drama page: the fragment the host shows, with its listeners and lifecycle calls. */
public abstract class ZJTubeAd {

    public abstract Fragment getFragmentObject();

    public abstract void setInteractionListener(ZJTubeAdInteractionListener listener);

    public abstract void setPageListener(ZJTubeAdPageListener listener);

    public abstract void setVideoListener(ZJTubeAdVideoListener listener);

    /** True when the page took the back press itself. */
    public abstract boolean onBackPressed();

    public abstract void onResume();

    public abstract void onDestroy();
}
