// Plain stand-in for the adprof (com.zj.adlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adlib.api;

import android.view.View;

/** The feed view's events, with its close. */
public interface NativeAdAllEventListener extends NativeAdEventListener {
    void onAdClose(View view);
}
