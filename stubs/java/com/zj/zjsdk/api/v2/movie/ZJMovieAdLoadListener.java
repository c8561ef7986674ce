// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.movie.ZJMovieAdLoadListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.movie;

public interface ZJMovieAdLoadListener {
    void onAdLoaded(ZJMovieAd ad);

    void onError(int code, String msg);
}
