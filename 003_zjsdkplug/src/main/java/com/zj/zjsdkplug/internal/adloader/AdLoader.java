/*
 * Loads an interstitial or rewarded ad for a unit id, picking the kind from a per-unit config
 * value. It hands the matching load listener the caller's callback, and that listener shows the ad
 * as soon as it loads. Every outcome reaches that one callback as an int plus an optional message.
 */
package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.adsdk.lib.utils.TextUtil;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.log.Functions;

/**
 * The negative codes are outcomes passed to the callback, while a shown ad reports its eCPM in the
 * same argument.
 */
public class AdLoader {
    public static final int CANCEL_CODE = -5;
    public static final String CANCEL_MESSAGE = "用户主动取消";
    public static final int LOAD_FAIL_CODE = -4;
    public static final String LOAD_FAIL_MESSAGE = "广告加载失败";
    public static final int INVALID_SLOT_CODE = -3;
    public static final String INVALID_SLOT_MESSAGE = "广告位ID不存在，或广告位类型不匹配";
    public static final int REWARD_FAIL_CODE = -2;
    public static final String REWARD_FAIL_MESSAGE = "发奖失败";
    public static final int CLOSED_CODE = -1;

    public static void load(@NonNull Activity activity, @NonNull String unitId, String userId, @NonNull final Functions.BiFunction<Integer, String, Void> callback) {
        // A unit with no config entry yields -1 and takes the invalid-slot branch, so the callback
        // runs at once with -3 and no ad is requested.
        int type = ConfigManager.ConfigInstanceHolder.INSTANCE.getIntConfig(unitId, -1);
        // 2: interstitial, 1: rewarded
        if (type == 2) {
            ZJInterstitialAd.loadAd(activity, unitId, new InterstitialLoadListener(callback, activity));
        } else if (type == 1) {
            // An empty caller user id is replaced by the app-wide one before the rewarded request.
            if (TextUtil.isEmpty(userId)) {
                userId = AdContext.AppSettingsHolder.ContextProvider.getUserId();
            }
            ZJRewardedAd.loadAd(activity, unitId, userId, new RewardedLoadListener(callback, activity));
        } else {
            callback.apply(INVALID_SLOT_CODE, INVALID_SLOT_MESSAGE);
        }
    }
}
