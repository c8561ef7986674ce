// Plain stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** Where a self-rendered ad plays its video. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
