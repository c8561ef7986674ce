// Plain stand-in for the Pangle short-drama DJX (com.bytedance.sdk.djx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.djx.params;

import android.view.View;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

/** Settings of the drama feed (draw) page, set in a chain. */
public class DJXWidgetDrawParams {
    public DJXDramaDetailConfig detailConfig;
    public int drawContentType;
    public int drawChannelType;
    public boolean hideChannelName;
    public boolean hideLikeButton;
    public boolean hideFavorButton;
    public boolean hideDramaInfo;
    public boolean hideDramaEnter;
    public int dramaFree;
    public long topDramaId;
    public boolean hideClose;
    public View.OnClickListener closeListener;
    public IDJXDramaListener dramaListener;
    public boolean showGuide;
    public IDJXDrawListener listener;

    public static DJXWidgetDrawParams obtain() {
        return new DJXWidgetDrawParams();
    }

    public DJXWidgetDrawParams detailConfig(DJXDramaDetailConfig config) { detailConfig = config; return this; }

    public DJXWidgetDrawParams drawContentType(int type) { drawContentType = type; return this; }

    public DJXWidgetDrawParams drawChannelType(int type) { drawChannelType = type; return this; }

    public DJXWidgetDrawParams hideChannelName(boolean hide) { hideChannelName = hide; return this; }

    public DJXWidgetDrawParams hideLikeButton(boolean hide) { hideLikeButton = hide; return this; }

    public DJXWidgetDrawParams hideFavorButton(boolean hide) { hideFavorButton = hide; return this; }

    public DJXWidgetDrawParams hideDramaInfo(boolean hide) { hideDramaInfo = hide; return this; }

    public DJXWidgetDrawParams hideDramaEnter(boolean hide) { hideDramaEnter = hide; return this; }

    public DJXWidgetDrawParams dramaFree(int free) { dramaFree = free; return this; }

    public DJXWidgetDrawParams topDramaId(long id) { topDramaId = id; return this; }

    public DJXWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) { hideClose = hide; closeListener = listener; return this; }

    public DJXWidgetDrawParams dramaListener(IDJXDramaListener listener) { dramaListener = listener; return this; }

    public DJXWidgetDrawParams showGuide(boolean show) { showGuide = show; return this; }

    public DJXWidgetDrawParams listener(IDJXDrawListener listener) { this.listener = listener; return this; }
}
