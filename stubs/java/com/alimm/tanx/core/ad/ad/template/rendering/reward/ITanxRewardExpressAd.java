// Plain stand-in for the Tanx (com.alimm.tanx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import android.app.Activity;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import java.util.Map;

public interface ITanxRewardExpressAd extends ITanxRewardVideoAd {
    void setOnRewardAdListener(OnRewardAdListener listener);

    void showAd(Activity activity, VideoParam param);

    interface OnRewardAdListener {
        void onAdShow(ITanxAd ad);

        void onAdClicked(TanxAdView view, ITanxAd ad);

        void onVideoComplete();

        void onVideoError(TanxPlayerError error);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardAmount, Map<String, Object> extra);

        void onAdClose();

        void onError(TanxError error);

        void onExposureCommitSuccess(ITanxAd ad);

        void onClickCommitSuccess(ITanxAd ad);
    }
}
