// Stand-in for the host ad SDK class com.zj.zjsdk.api.v2.h5.ZJH5Ad (not served): the H5 ad the plug-in delivers.
package com.zj.zjsdk.api.v2.h5;

import android.app.Activity;

public abstract class ZJH5Ad {

    public abstract void setInteractionListener(ZJH5AdInteractionListener listener);

    public abstract void show(Activity activity);
}
