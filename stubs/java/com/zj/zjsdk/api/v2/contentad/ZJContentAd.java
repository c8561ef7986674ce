// Stand-in for the host ad SDK class com.zj.zjsdk.api.v2.contentad.ZJContentAd (not served): the content feed ad the plug-in delivers.
package com.zj.zjsdk.api.v2.contentad;

public abstract class ZJContentAd {

    public abstract void setInteractionListener(ZJContentAdInteractionListener listener);

    public abstract void setPageListener(ZJContentAdPageListener listener);

    public abstract void setVideoListener(ZJContentAdVideoListener listener);

    public abstract void hideAd();
}
