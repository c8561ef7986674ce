// Stand-in for the host ad SDK class com.zj.zjsdk.api.v2.movie.ZJMovieAd (not served): the movie (native video) ad the plug-in delivers.
package com.zj.zjsdk.api.v2.movie;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class ZJMovieAd {

    public abstract int getECPM();

    public abstract boolean isValid();

    public abstract void setInteractionListener(ZJMovieInteractionListener listener);

    public abstract void show(Activity activity, ViewGroup container);
}
