// Plain stand-in for the Ptg (com.zj.adsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adsdk.lib.interf;

import com.zj.adsdk.lib.model.AppInfo;
import com.zj.adsdk.lib.model.PtgImageInfo;
import java.util.List;

public interface NativeAdvertData {
    String getAid();

    String getTitle();

    String getDesc();

    String getLogo();

    String getButtonText();

    int getAction();

    String getStyle();

    int getType();

    List<PtgImageInfo> getImageList();

    AppInfo getApp();
}
