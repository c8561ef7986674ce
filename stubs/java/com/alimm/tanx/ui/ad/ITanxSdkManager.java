// Plain stand-in for the Tanx (com.alimm.tanx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.alimm.tanx.ui.ad;

import android.content.Context;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;

public interface ITanxSdkManager {
    ITanxAdLoader createAdLoader(Context context);
}
