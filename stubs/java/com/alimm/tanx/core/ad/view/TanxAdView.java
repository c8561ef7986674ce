// Plain stand-in for the Tanx (com.alimm.tanx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.alimm.tanx.core.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

public class TanxAdView extends FrameLayout {
    public TanxAdView(Context context) {
        super(context);
    }
}
