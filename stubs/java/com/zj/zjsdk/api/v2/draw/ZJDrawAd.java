// Stand-in for the host ad SDK class com.zj.zjsdk.api.v2.draw.ZJDrawAd (not served): the draw (vertical video) ad the plug-in delivers.
package com.zj.zjsdk.api.v2.draw;

import android.app.Activity;

public abstract class ZJDrawAd {

    public abstract int getECPM();

    public abstract boolean isValid();

    public abstract void setInteractionListener(ZJDrawAdInteractionListener listener);

    public abstract void setVideoListener(ZJDrawAdVideoListener listener);

    /** Builds the ad's view; it arrives through onDrawAdRenderSuccess. */
    public abstract void render(Activity activity);
}
