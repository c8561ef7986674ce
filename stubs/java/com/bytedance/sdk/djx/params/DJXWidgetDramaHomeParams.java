// Plain stand-in for the Pangle short-drama DJX (com.bytedance.sdk.djx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

/** Settings of the drama home page, set in a chain. */
public class DJXWidgetDramaHomeParams {
    public DJXDramaDetailConfig detailConfig;
    public long topDramaId;
    public boolean showChangeBtn;
    public boolean showPageTitle;
    public boolean showBackBtn;

    public static DJXWidgetDramaHomeParams obtain(DJXDramaDetailConfig detailConfig) {
        DJXWidgetDramaHomeParams params = new DJXWidgetDramaHomeParams();
        params.detailConfig = detailConfig;
        return params;
    }

    public DJXWidgetDramaHomeParams topDramaId(long id) { topDramaId = id; return this; }

    public DJXWidgetDramaHomeParams showChangeBtn(boolean show) { showChangeBtn = show; return this; }

    public DJXWidgetDramaHomeParams showPageTitle(boolean show) { showPageTitle = show; return this; }

    public DJXWidgetDramaHomeParams showBackBtn(boolean show) { showBackBtn = show; return this; }
}
