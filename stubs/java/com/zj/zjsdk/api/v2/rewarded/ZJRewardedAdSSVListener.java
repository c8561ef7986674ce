// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdSSVListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.rewarded;

import android.os.Bundle;

public interface ZJRewardedAdSSVListener {
    void onResponse(boolean isRewardValid, Bundle data);
}
