// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.ZJRewardListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2;

import java.util.Map;

public interface ZJRewardListener {
    void onRewardVerify(Map<String, Object> rewardInfo);
}
