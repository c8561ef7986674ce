// Plain stand-in for the Meishu (com.meishu.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.meishu.sdk.core.ad.recycler;

import com.meishu.sdk.core.loader.InteractionListener;

public interface FeedExpressAdInteractionListener extends InteractionListener {
    void onRenderSuccess();

    void onRenderError(int code, String message);
}
