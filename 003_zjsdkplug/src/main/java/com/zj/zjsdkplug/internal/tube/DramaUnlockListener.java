/*
 * Handles the drama player's unlock flow. It decides how the unlock is confirmed, loads a reward
 * ad on demand for a custom ad unlock, and turns failed outcomes into error codes for the app's
 * interaction listener. unlockFlowStart either confirms at once or shows the app's custom dialog,
 * whose UnlockCallbackAdapter calls back into this listener. showCustomAd loads the unlock reward
 * ad through AdLoader with a RewardAdCallback that holds the SDK callback. unlockFlowEnd reports
 * only failures. All three read the interaction listener from the shared page adapter and fall
 * back when it is absent.
 */
package com.zj.zjsdkplug.internal.tube;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.model.DJXUnlockModeType;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdInteractionListener;
import com.zj.zjsdkplug.internal.activitytrack.ActivityTracker;
import com.zj.zjsdkplug.internal.adloader.AdLoader;
import com.zj.zjsdkplug.internal.log.Logger;

import java.util.Map;

/**
 * 剧集解锁事件监听
 */
public class DramaUnlockListener implements IDJXDramaUnlockListener {
    /**
     * Shared with the drama page, it supplies the interaction listener, the user id and the
     * conversion from DJXDrama to the app's item.
     */
    final DramaTubeAd.DramaPageAdapter pageAdapter;
    private final boolean showCustomDialog;
    /**
     * Passed unchanged into every DJXDramaUnlockInfo built by sendConfirm.
     */
    private final int unlockType;

    public DramaUnlockListener(DramaTubeAd.DramaPageAdapter pageAdapter, boolean showCustomDialog, int unlockType) {
        this.pageAdapter = pageAdapter;
        this.showCustomDialog = showCustomDialog;
        this.unlockType = unlockType;
    }

    @Override
    public void showCustomAd(@NonNull DJXDrama djxDrama, @NonNull CustomAdCallback customAdCallback) {
        // Without an interaction listener there is nothing to report the unlock to, so the SDK is told the
        // custom ad failed instead of waiting for a callback.
        if (pageAdapter.interactionListener == null) {
            customAdCallback.onError();
            return;
        }

        // 加载解锁用的激励广告
        Activity currentActivity = ActivityTracker.SingletonHolder.getInstance().getCurrentActivity();
        // The app picks the reward ad position per drama; an empty id or no current activity ends
        // the custom ad with onError.
        String unlockAdPosId = pageAdapter.interactionListener.getUnlockAdPosId(pageAdapter.toItem(djxDrama));
        if (currentActivity == null || TextUtils.isEmpty(unlockAdPosId)) {
            customAdCallback.onError();
            return;
        }

        // RewardAdCallback keeps this listener and the SDK callback, so the ad's result can be
        // handed back to the drama SDK.
        AdLoader.load(currentActivity, unlockAdPosId, pageAdapter.userId, new RewardAdCallback(this, customAdCallback));
    }

    @Override
    public void unlockFlowEnd(@NonNull DJXDrama djxDrama, @Nullable UnlockErrorStatus status, @Nullable Map<String, ?> extra) {
        // 正常解锁，不处理
        if (status == null)
            return;

        Logger.error("ZjSdk", Logger.formatMessage(DramaTubeAd.ERROR_TAG, "unlockFlowEnd, errCode = " + status.name()));
        ZJTubeAdInteractionListener listener = pageAdapter.interactionListener;
        if (listener == null)
            return;

        // Status groups map to codes. Not-shown, request and video-ad errors give -4; ad error,
        // pay, user skip and failed developer verification give -2; every other status gives -5.
        // For example, USER_SKIP_AD yields -2 with the reward-failure message.
        int code;
        String msgText;
        if (status == UnlockErrorStatus.ERROR_AD_NOT_SHOWN ||
            status == UnlockErrorStatus.ERROR_REQUEST_ERROR ||
            status == UnlockErrorStatus.ERROR_GET_VIDEO_AD_ERROR) {
            code = -4;
            msgText = "广告加载失败";
        } else if (status == UnlockErrorStatus.ERROR_AD_ERROR ||
            status == UnlockErrorStatus.ERROR_PAY ||
            status == UnlockErrorStatus.USER_SKIP_AD ||
            status == UnlockErrorStatus.DEV_RETURN_VERIFY_FAILED) {
            code = -2;
            msgText = "发奖失败";
        } else {
            code = -5;
            msgText = "用户主动取消";
        }
        listener.onUnlockError(code, msgText);
    }

    @Override
    public void unlockFlowStart(@NonNull DJXDrama djxDrama, @NonNull UnlockCallback unlockCallback, @Nullable Map<String, ?> extra) {
        long dramaId = djxDrama.id;
        // With no interaction listener the confirm is still sent, but as a non-default dialog, so the
        // SDK flow always receives a confirm.
        if (pageAdapter.interactionListener == null) {
            sendConfirm(dramaId, unlockCallback, false);
            return;
        }

        // 不需要显示自定义弹窗，直接通知
        if (!showCustomDialog) {
            sendConfirm(dramaId, unlockCallback, true);
            return;
        }

        // 显示自定义弹窗
        pageAdapter.interactionListener.showCustomUnlockDialog(ActivityTracker.SingletonHolder.getInstance().getCurrentActivity(),
            pageAdapter.toItem(djxDrama), new UnlockCallbackAdapter(this, dramaId, unlockCallback));
    }

    public final void sendConfirm(long dramaId, UnlockCallback unlockCallback, boolean isDefaultDialog) {
        // The unlock is always by ad in the default unlock mode. The flag after the null argument
        // is the inverse of isDefaultDialog, so the no-listener path passes true and the
        // direct-confirm path passes false.
        DJXDramaUnlockInfo unlockInfo = new DJXDramaUnlockInfo(
            dramaId, unlockType,
            DJXDramaUnlockMethod.METHOD_AD, false, null,
            !isDefaultDialog, DJXUnlockModeType.UNLOCKTYPE_DEFAULT);
        unlockCallback.onConfirm(unlockInfo);
    }
}
