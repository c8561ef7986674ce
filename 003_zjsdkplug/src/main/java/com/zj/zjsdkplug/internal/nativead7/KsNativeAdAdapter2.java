/*
 * Shows one native ad from the SDK inside a NativeAdView, using an image layout or a video layout
 * by material type. renderInto picks a live Activity, builds the view, binds the action button,
 * source and click area, registers the container for interaction, then loads the first image or
 * embeds the SDK's video view. Bid results arrive through dispatchEvent: a win sets the bid price,
 * while a loss reports an exposure failure and keeps it in reportPair, which load and release
 * report again with the show or click flag set. onDestroy drops the ad and activity references and
 * releases the view.
 */
package com.zj.zjsdkplug.internal.nativead7;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ipd.dsp.open.IPDGlideHelper;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.nativeview.NativeAdView;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsNativeAdAdapter2 extends BaseSplashAd
    implements KsNativeAd.AdInteractionListener, KsNativeAd.VideoPlayListener, AdLifecycleCallback {
  public static final String AD_ERROR_CODE = "-7013";

  public KsNativeAd adRef;
  public NativeAdView adView;

  public Pair<Integer, Object> reportPair;

  public SoftReference<Activity> activityRef;

  /**
   * The activity is copied into a new soft reference, so clearing it in onDestroy leaves the
   * caller's reference alone; the llsid from media extras becomes adTag when present.
   */
  public KsNativeAdAdapter2(KsNativeAd ksNativeAd, SoftReference<Activity> activityRef) {
    adRef = ksNativeAd;
    if (activityRef != null) {
      this.activityRef = new SoftReference<>(activityRef.get());
    }
    try {
      Map<String, Object> map = adRef.getMediaExtraInfo();
      if (map != null) {
        Object llsid = map.get("llsid");
        if (llsid != null) {
          adTag = llsid.toString();
        }
      }
    } catch (Throwable ignore) { }
  }

  @Override
  public BidInfo getMetadata() {
    // Bid metadata comes from AdInfoConverter; when the ad is gone, the conversion throws or it
    // returns null, the base metadata is used.
    if (adRef != null) {
      BidInfo bidInfo = null;
      try {
        bidInfo = AdInfoConverter.convert(adRef);
      } catch (Throwable ignore) { }
      if (bidInfo != null) return bidInfo;
    }
    return super.getMetadata();
  }

  @Override
  public void load() {
    // Only acts after a lost bid has filled reportPair; the same failure is sent again with the
    // show flag set to 1.
    if (reportPair != null && adRef != null) {
      try {
        ((AdExposureFailedReason) reportPair.second).setIsShow(1);
        adRef.reportAdExposureFailed(
            ((Integer) reportPair.first), (AdExposureFailedReason) reportPair.second);
      } catch (Throwable e) {
        Logger.warnWithStack(AD_ERROR_CODE, "reportAdExposureFailed error", e);
      }
    }
  }

  @Override
  public int getEcpm2() {
    if (adRef != null) {
      try {
        // Returns 0 when the ad is gone or getECPM throws.
        return adRef.getECPM();
      } catch (Throwable e) {
        Logger.errorWithStack(AD_ERROR_CODE, "getECPM error", e);
      }
    }
    return 0;
  }

  @Override
  public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
    return false;
  }

  @Override
  public void release() {
    // Same as load, but the failure is sent again with the click flag set to 1.
    if (reportPair != null && adRef != null) {
      try {
        ((AdExposureFailedReason) reportPair.second).setIsClick(1);
        adRef.reportAdExposureFailed(
            ((Integer) reportPair.first), (AdExposureFailedReason) reportPair.second);
      } catch (Throwable e) {
        Logger.warnWithStack(AD_ERROR_CODE, "reportAdExposureFailed error", e);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    adRef = null;
    if (activityRef != null) {
      // Only this adapter's own copy of the reference is cleared.
      activityRef.clear();
      activityRef = null;
    }
    if (adView != null) {
      try {
        adView.release();
      } catch (Throwable ignore) { }
    }
  }

  @Override
  public void onDownloadTipsDialogShow() {
    // Before renderInto creates the view, download-tip callbacks are ignored.
    if (adView != null) {
      adView.showDownloadTips();
    }
  }

  @Override
  public void onDownloadTipsDialogDismiss() {
    if (adView != null) {
      adView.dismissDownloadTips();
    }
  }

  //---------------- AdInteractionListener interface callback
  @Override
  public void onAdClicked(View view, KsNativeAd ksNativeAd) {
    getAdData().reportClick();
  }

  @Override
  public void onAdShow(KsNativeAd ksNativeAd) {
    getAdData().expose();
  }

  //---------------- VideoPlayListener interface callback
  @Override
  public void onVideoPlayStart() {
  }

  @Override
  public void onVideoPlayPause() {
  }

  @Override
  public void onVideoPlayResume() {
  }

  @Override
  public void onVideoPlayComplete() {
    // Video completion is reported through reportRewardClose.
    getAdData().reportRewardClose();
  }

  @Override
  public void onVideoPlayError(int code, int arg) {
    // Both SDK values are joined into the message, e.g. 3 and 10 give "onVideoPlayError:3|10".
    getAdData().onError(ErrorCodes.errorCode993006, "onVideoPlayError:" + code + "|" + arg);
  }

  @Override
  public void onVideoPlayReady() {
    if (adView != null) {
      // Once the video is ready the view's intervalometer is started with true; a false result is
      // reported as 993006.
      if (!adView.startIntervalometer(true)) {
        getAdData().onError(ErrorCodes.errorCode993006, "intervalometer error");
      }
    }
  }

  @Override
  public void dispatchEvent(boolean successful, @NonNull BidResult bidResult) {
    if (adRef != null) {
      if (successful) {
        // A win passes the ad's own eCPM together with the second price from the bid result.
        adRef.setBidEcpm(adRef.getECPM(), bidResult.secondEcpm);
      } else {
        // 上报曝光失败
        reportPair = BidUtils.createExposureFailure(bidResult);
        // A loss reports the failure at once, and reportPair is kept for the later reports in load
        // and release.
        adRef.reportAdExposureFailed(
            ((Integer) reportPair.first), (AdExposureFailedReason) reportPair.second);
      }
    }
  }

  @Override
  public boolean isReady() {
    return adRef != null;
  }

  @Override
  public void renderInto(ViewGroup adContainer) {
    // A null container is reported as 992011 and nothing is built.
    if (adContainer == null) {
      getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
      return;
    }
    // 优先使用缓存的 Activity，失效时退回到容器所在的 Activity
    Activity oldActivity = null;
    // The cached Activity is used only while it is neither finishing nor destroyed.
    if (activityRef != null) {
      oldActivity = activityRef.get();
      if (oldActivity != null && (oldActivity.isFinishing() || oldActivity.isDestroyed())) {
        oldActivity = null;
      }
    }
    Activity activity;
    // Otherwise the container's context is used, but only if it is a live Activity.
    if (oldActivity == null) {
      Context context = adContainer.getContext();
      if (context instanceof Activity) {
        activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
          activity = null;
        }
      } else {
        activity = oldActivity;
      }
    } else {
      activity = oldActivity;
    }
    // Without a usable Activity, 992012 is reported and nothing is added to the container.
    if (activity == null) {
      getAdData().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
      return;
    }
    try {
      // Material type 2 takes the image path; every other type takes the video path.
      boolean noVideo = adRef.getMaterialType() == 2;
      final AdUnit adData = getAdData();
      // The Runnable given to the view reports reportRewardClose when the view runs it.
      adView = new NativeAdView(activity, adData.config, null, noVideo, new Runnable() {
        @Override
        public void run() {
          getAdData().reportRewardClose();
        }
      });
      adContainer.addView(adView, new ViewGroup.LayoutParams(-1, -1));
      // A non-null result from bindAction is treated as an error key, reported after AD_ERROR_CODE
      // and "_", and rendering stops with the view already added.
      String clickKey = adView.bindAction(adRef.getActionDescription(),
          adRef.getInteractionType() == 1, new KsComplianceInfo(adRef));
      if (clickKey != null) {
        adData.onError(ErrorCodes.errorCode993006, AD_ERROR_CODE + "_" + clickKey);
        return;
      }
      String icon = adRef.getAdSourceLogoUrl(1);
      String name = adRef.getAdSource();
      adView.bindSource(icon, name);
      Map<View, Integer> clickViewList = new HashMap<>();
      // Only the view's click area is registered, mapped to value 2.
      clickViewList.put(adView.clickViewKey, 2);
      // This adapter is passed as the listener, so SDK clicks and shows arrive in onAdClicked and
      // onAdShow.
      adRef.registerViewForInteraction(activity, adContainer, clickViewList, this);
      if (noVideo) {
        String errorTip;
        // The image path needs the intervalometer started with false; if it fails, no image is
        // loaded.
        if (adView.startIntervalometer(false)) {
          List<KsImage> imageList = adRef.getImageList();
          if (imageList == null || imageList.isEmpty()) {
            errorTip = "imageList is null or empty";
            Logger.error("ZjSdk", Logger.formatMessage(AD_ERROR_CODE, "getImageList return null or empty"));
          } else {
            // Only the first image is used.
            KsImage imageData = imageList.get(0);
            if (imageData == null || !imageData.isValid()) {
              errorTip = "image is null or invalid";
              Logger.error("ZjSdk", Logger.formatMessage(AD_ERROR_CODE, "image is null or invalid"));
            } else {
              try {
                final String url = imageData.getImageUrl();
                IPDGlideHelper.loadImageCenterCrop(activity, adView.imageView, url);
                // A successful load returns here and skips the shared error report below.
                return;
              } catch (Throwable e) {
                errorTip = e.getClass().getSimpleName();
                Logger.errorWithStack(AD_ERROR_CODE, "image.bind error", e);
              }
            }
          }
        } else {
          errorTip = "intervalometer error";
          Logger.error("ZjSdk", Logger.formatMessage(AD_ERROR_CODE, "intervalometer error"));
        }
        // Every failed image path ends here, logging errorTip and reporting it as 993006.
        Logger.error("ZjSdk", Logger.formatMessage(AD_ERROR_CODE, errorTip));
        adData.onError(ErrorCodes.errorCode993006, errorTip);
        return;
      }
      // Video callbacks are routed to this adapter before the video view is created.
      adRef.setVideoPlayListener(this);
      // The video plays with sound disabled.
      View videoView = adRef.getVideoView(activity, new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).build());
      if (videoView == null) {
        String msg = "getVideoView return null";
        Logger.error("ZjSdk", Logger.formatMessage(AD_ERROR_CODE, msg));
        adData.onError(ErrorCodes.errorCode993006, msg);
        return;
      }
      try {
        // The video view is detached from any earlier parent so it can be added; a failure here is
        // ignored, and the addView below then reports it.
        if (videoView.getParent() != null) {
          ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
      } catch (Throwable ignore) { }
      try {
        // The video gets full width and wrapped height, centred in the view's ad container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.CENTER;
        adView.getAdContainer().addView(videoView, layoutParams);
      } catch (Throwable e) {
        String msg = "addView error_" + e.getClass().getSimpleName();
        Logger.error("ZjSdk", Logger.formatMessage(AD_ERROR_CODE, msg));
        adData.onError(ErrorCodes.errorCode993006, msg);
      }
    } catch (Throwable e) {
      // Any other throw in rendering is reported through ErrorReporter as 993002.
      Logger.errorWithStack(AD_ERROR_CODE, "registerViewForInteraction error", e);
      ErrorReporter.reportError(e, AD_ERROR_CODE + "_", getAdData(), ErrorCodes.errorCode993002);
    }
  }
}
