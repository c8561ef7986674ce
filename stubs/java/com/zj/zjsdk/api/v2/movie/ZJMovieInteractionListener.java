// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.movie.ZJMovieInteractionListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.movie;

public interface ZJMovieInteractionListener {
    void onMovieAdShow();

    void onMovieAdClick();

    void onMovieAdClose();

    void onMovieAdCompleted();

    void onMovieAdRenderFailed(int code, String msg);

    int getSkipTime(int duration);
}
