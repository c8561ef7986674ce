// Plain stand-in for the Tanx (com.alimm.tanx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.alimm.tanx.core.ad.loader;

import java.util.List;

public interface ITanxRequestLoader {
    interface OnBiddingListener<T> {
        void onResult(List<T> ads);
    }
}
