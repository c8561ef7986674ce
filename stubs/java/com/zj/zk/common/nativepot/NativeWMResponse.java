// Plain stand-in for the WM (com.zj.zk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zk.common.nativepot;

import android.view.View;
import android.view.ViewGroup;
import com.zj.zk.common.Ilistener.IWMAppDownloadListener;
import java.util.List;

/** One loaded self-render ad (the stand-in never loads one). */
public interface NativeWMResponse {
    AdBaseInfo getBaseInfo();

    ViewGroup buildContainer();

    void bindToAdContainer(ViewGroup adContainer, ViewGroup parent);

    void registerClickableViews(List<View> views);

    void notifyAdViewShow();

    WMVideoBean buildVideoView(WMVideoOption option, WMVideoListener listener);

    HtmlBean buildHtmlView();

    void setAppDownloadListener(IWMAppDownloadListener listener);
}
