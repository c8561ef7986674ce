// Plain stand-in for the Meishu (com.meishu.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.meishu.sdk.core.ad.reward;

import com.meishu.sdk.core.loader.InteractionListener;
import java.util.Map;

public interface RewardInteractionListener extends InteractionListener {
    void onReward(Map<String, Object> extra);
}
