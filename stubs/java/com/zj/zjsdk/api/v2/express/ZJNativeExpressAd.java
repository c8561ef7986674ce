// Stand-in for the host ad SDK class com.zj.zjsdk.api.v2.express.ZJNativeExpressAd (not served): the express (template) ad the plug-in delivers.
package com.zj.zjsdk.api.v2.express;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class ZJNativeExpressAd {

    public abstract int getECPM();

    public abstract boolean isValid();

    public abstract void setInteractionListener(ZJNativeExpressAdInteractionListener listener);

    /** Builds the ad's view; it arrives through onNativeExpressAdRenderSuccess. */
    public abstract void render(Activity activity);

    public abstract void showAd(Activity activity, ViewGroup container);

    public abstract void showAd(Activity activity, ViewGroup container, ViewGroup.LayoutParams params);

    public abstract void destroy();
}
