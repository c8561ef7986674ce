/*
 * Exposes a Ks SDK native ad through the self-rendered native ad interface, where the host app
 * builds its own layout. Getters read text, images, video sizes and app details from the SDK
 * object and fall back to "", 0, null or an empty list when the ad is destroyed or the field is
 * missing. createVideoView lazily builds and caches the SDK video view. doRegisterView maps the
 * host's views to click types and registers them with this object as listener. SDK interaction,
 * video and download callbacks are forwarded to the session, interactionListener, videoListener
 * and downloadListener when these are set. Bid results and exposure-failure re-reports follow the
 * same pattern as the full-screen adapter, and onDestroy clears the SDK object and the cached
 * video view.
 */
package com.zj.zjsdkplug.internal.nativead7;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdDownloadListener;
import com.zj.zjsdkplug.internal.ad2.AbstractNativeAd;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsNativeAdWrapper extends AbstractNativeAd implements AdLifecycleCallback, KsNativeAd.AdInteractionListener, KsNativeAd.VideoPlayListener, KsAppDownloadListener {
	/**
	 * Tag passed to Logger by every log call in this class.
	 */
	public static final String ERROR_CODE = "-7011";
	public KsNativeAd nativeAd;
	/**
	 * Set only by dispatchEvent on a lost bid. load and release later set the show and click flags
	 * on this same reason object and report it again.
	 */
	public Pair<Integer, Object> exposureFailure;
	/**
	 * Cached by createVideoView. doRegisterView makes it clickable only when autoplay is off.
	 */
	public View videoView;

	public KsNativeAdWrapper(KsNativeAd nativeAd) {
		this.nativeAd = nativeAd;

		// Failures are swallowed, and a non-null "llsid" extra becomes placementId via toString().
		try {
			Map<String, Object> map = nativeAd.getMediaExtraInfo();

			if (map != null) {
				Object llsid = map.get("llsid");

				if (llsid != null) {
					this.placementId = llsid.toString();
				}
			}
		} catch (Throwable ignored) {
		}
	}

	@Override
	public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) {
		if (nativeAd != null) {
			// A win passes the own eCPM and the second price. A loss builds the failure pair,
			// reports it immediately and stores it.
			if (isWin) {
				nativeAd.setBidEcpm(nativeAd.getECPM(), bidResult.secondEcpm);
			} else {
				exposureFailure = BidUtils.createExposureFailure(bidResult);

				nativeAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
			}
		}
	}

	@Override
	public BidInfo getMetadata() {
		if (nativeAd != null) {
			BidInfo info = null;

			try {
				// If conversion throws or returns null, the superclass metadata is used instead.
				info = AdInfoConverter.convert(nativeAd);
			} catch (Throwable ignored) {
			}

			if (info != null) {
				return info;
			}
		}

		return super.getMetadata();
	}

	@Override
	public void load() {
		// Runs only after a lost bid: it marks isShow and reports the stored reason again.
		if (exposureFailure != null && nativeAd != null) {
			try {
				((AdExposureFailedReason) exposureFailure.second).setIsShow(1);
				nativeAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
			} catch (Throwable e) {
				Logger.warnWithStack(ERROR_CODE, "reportAdExposureFailed error", e);
			}
		}
	}

	@Override
	public int getEcpm2() {
		int ecpm = 0;

		if (nativeAd != null) {
			try {
				// Gives 0 when the ad was destroyed or getECPM throws.
				ecpm = nativeAd.getECPM();
			} catch (Throwable e) {
				Logger.errorWithStack(ERROR_CODE, "getECPM error", e);
			}
		}

		return ecpm;
	}

	@Override
	public void setDownloadListener(@NonNull ZJNativeAdDownloadListener listener) {
		// The listener is stored even after destroy. Registering this with the SDK is what routes
		// the download callbacks below to it.
		this.downloadListener = listener;

		if (nativeAd != null) {
			nativeAd.setDownloadListener(this);
		}
	}

	@NonNull
	@Override
	public String getActionButtonText() {
		String buttonText = null;

		if (nativeAd != null) {
			buttonText = nativeAd.getActionDescription();
		}

		if (buttonText == null) {
			return "";
		}

		return buttonText;
	}

	@Override
	public float getAppScore() {
		float data = 0;

		if (nativeAd != null) {
			// Gives 0 when the ad was destroyed.
			data = nativeAd.getAppScore();
		}

		return data;
	}

	@Nullable
	@Override
	public ZJNativeAd.ComplianceInfo getComplianceInfo() {
		if (nativeAd != null) {
			try {
				// Returns null when the ad was destroyed or the compliance wrapper throws.
				return new KsComplianceInfo(nativeAd);
			} catch (Throwable e) {
				Logger.logThrowable(e);
			}
		}

		return null;
	}

	@NonNull
	@Override
	public String getDesc() {
		String desc = null;

		if (nativeAd != null) {
			desc = nativeAd.getAdDescription();
		}

		if (desc == null) {
			return "";
		}

		return desc;
	}

	@NonNull
	@Override
	public String getDownloadCount() {
		String desc = null;

		if (nativeAd != null) {
			desc = nativeAd.getAppDownloadCountDes();
		}

		// A null or empty SDK value is replaced by a fixed zero-download text.
		if (TextUtils.isEmpty(desc)) {
			desc = "0次下载";
		}

		return desc;
	}

	@NonNull
	@Override
	public String getIconUrl() {
		String url = null;

		if (nativeAd != null) {
			url = nativeAd.getAppIconUrl();
		}

		if (url == null) {
			return "";
		}

		return url;
	}

	@Override
	public int getImageHeight() {
		if (nativeAd != null) {
			List<KsImage> imageList = nativeAd.getImageList();

			if (imageList != null && !imageList.isEmpty()) {
				// Uses the first non-null valid image, e.g. [null, invalid, valid with height 720]
				// gives 720. getImageWidth picks the same image.
				for (KsImage item : imageList) {
					if (item != null && item.isValid()) {
						return item.getHeight();
					}
				}
			}
		}

		return 0;
	}

	@NonNull
	@Override
	public List<String> getImageList() {
		List<String> infoList = new ArrayList<>();

		if (nativeAd != null) {
			List<KsImage> imageList = nativeAd.getImageList();

			if (imageList != null && !imageList.isEmpty()) {
				// Only valid images are kept, with a null URL stored as "". The result therefore
				// has one entry per valid image.
				for (KsImage item : imageList) {
					if (item != null && item.isValid()) {
						String url = item.getImageUrl();

						if (url == null) {
							url = "";
						}

						infoList.add(url);
					}
				}
			}
		}

		return infoList;
	}

	@NonNull
	@Override
	public String getImageUrl() {
		if (nativeAd != null) {
			List<KsImage> imageList = nativeAd.getImageList();

			if (imageList != null && !imageList.isEmpty()) {
				// Only the first element is checked, so [invalid, valid] gives "" even though
				// getImageHeight would read the second image.
				KsImage image = imageList.get(0);

				if (image != null && image.isValid()) {
					String url = image.getImageUrl();

					if (url != null) {
						return url;
					}
				}
			}
		}

		return "";
	}

	@Override
	public int getImageWidth() {
		if (nativeAd != null) {
			List<KsImage> imageList = nativeAd.getImageList();

			if (imageList != null && !imageList.isEmpty()) {
				for (KsImage item : imageList) {
					if (item != null && item.isValid()) {
						return item.getWidth();
					}
				}
			}
		}

		return 0;
	}

	@Override
	public int getMaterialType() {
		int type = 0;

		// Maps the SDK material type onto the ZJ material type; anything else stays 0.
		if (nativeAd != null) {
			// For example, SDK type 8 gives 1, type 5 gives 3, and type 4 gives 0.
			switch (nativeAd.getMaterialType()) {
				case 1:
				case 8:
					type = 1;
					break;
				case 2:
					type = 2;
					break;
				case 3:
				case 5:
					type = 3;
					break;
			}
		}

		return type;
	}

	@NonNull
	@Override
	public ZJNativeAd.SourceInfo getSourceInfo() {
		ZJNativeAd.SourceInfo sourceInfo = null;

		if (nativeAd != null) {
			try {
				// The logo URL is requested with argument 0, and the second field is empty. A
				// failure or a destroyed ad falls back to a default SourceInfo.
				sourceInfo = new ZJNativeAd.SourceInfo(nativeAd.getAdSource(), "", nativeAd.getAdSourceLogoUrl(0));
			} catch (Throwable e) {
				Logger.logThrowable(e);
			}
		}

		if (sourceInfo == null) {
			sourceInfo = new ZJNativeAd.SourceInfo();
		}

		return sourceInfo;
	}

	@Override
	public int getVideoDuration() {
		if (nativeAd != null) {
			// Passed through from the SDK. getVideoHeight and getVideoWidth behave the same way,
			// and all three give 0 once destroyed.
			return nativeAd.getVideoDuration();
		}

		return 0;
	}

	@Override
	public int getVideoHeight() {
		if (nativeAd != null) {
			return nativeAd.getVideoHeight();
		}

		return 0;
	}

	@Override
	public int getVideoWidth() {
		if (nativeAd != null) {
			return nativeAd.getVideoWidth();
		}

		return 0;
	}

	@NonNull
	public String getTitle() {
		String title = null;

		if (nativeAd != null) {
			// App ads use the app name and other ads the product name. null becomes "".
			if (isAppAd()) {
				title = nativeAd.getAppName();
			} else {
				title = nativeAd.getProductName();
			}
		}

		if (title == null) {
			return "";
		}

		return title;
	}

	@Override
	public void release() {
		// Runs only after a lost bid: it marks isClick on the stored reason and reports it again.
		if (exposureFailure != null && nativeAd != null) {
			try {
				((AdExposureFailedReason) exposureFailure.second).setIsClick(1);
				nativeAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
			} catch (Throwable e) {
				Logger.warnWithStack(ERROR_CODE, "reportAdExposureFailed error", e);
			}
		}
	}

	@Override
	public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
		return false;
	}

	public boolean isAppAd() {
		boolean isApp = false;

		if (nativeAd != null) {
			// Interaction type 1 counts as an app ad. It is false after destroy.
			isApp = nativeAd.getInteractionType() == 1;
		}

		return isApp;
	}

	@Override
	public void onAdClicked(View view, KsNativeAd ad) {
		getSession().reportClick();
	}

	@Override
	public void onDownloadTipsDialogShow() {
		// Download-tip dialog events go to the host only when an interaction listener is set.
		if (interactionListener != null) {
			interactionListener.onDownloadTipsDialogShow();
		}
	}

	@Override
	public void onDownloadTipsDialogDismiss() {
		if (interactionListener != null) {
			interactionListener.onDownloadTipsDialogDismiss();
		}
	}

	@Override
	public void onAdShow(KsNativeAd ad) {
		getSession().expose();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Both SDK-backed references are dropped, so isReady turns false and the getters return
		// their fallbacks.
		videoView = null;

		nativeAd = null;
	}

	@Override
	public void onVideoPlayStart() {
		if (videoListener != null) {
			videoListener.onVideoStart();
		}
	}

	@Override
	public void onVideoPlayPause() {
		if (videoListener != null) {
			videoListener.onVideoPause();
		}
	}

	@Override
	public void onVideoPlayResume() {
		if (videoListener != null) {
			videoListener.onVideoResume();
		}
	}

	@Override
	public void onVideoPlayComplete() {
		if (videoListener != null) {
			videoListener.onVideoComplete();
		}
	}

	@Override
	public void onVideoPlayError(int code, int extra) {
		if (videoListener != null) {
			// The SDK code is kept, the message is fixed, and extra is passed as a string.
			videoListener.onVideoError(code, "onVideoPlayError", String.valueOf(extra));
		}
	}

	@Override
	public void onVideoPlayReady() {
		if (videoListener != null) {
			videoListener.onVideoReady();
		}
	}

	@Override
	public boolean isReady() {
		return nativeAd != null;
	}

	@Override
	public void onProgressUpdate(int progress) {
		// Each SDK download callback is forwarded unchanged, and only while a download listener is
		// set.
		if (downloadListener != null) {
			downloadListener.onProgressUpdate(progress);
		}
	}

	@Override
	public void onIdle() {
		if (downloadListener != null) {
			downloadListener.onIdle();
		}
	}

	@Override
	public void onDownloadStarted() {
		if (downloadListener != null) {
			downloadListener.onDownloadStarted();
		}
	}

	@Override
	public void onDownloadFailed() {
		if (downloadListener != null) {
			downloadListener.onDownloadFailed();
		}
	}

	@Override
	public void onDownloadFinished() {
		if (downloadListener != null) {
			downloadListener.onDownloadFinished();
		}
	}

	@Override
	public void onInstalled() {
		if (downloadListener != null) {
			downloadListener.onInstalled();
		}
	}

	@Override
	public void doRegisterView(@NonNull Activity activity, @NonNull ZJNativeAdContainer adContainer, @Nullable List<View> clickableViews, @Nullable List<View> creativeViews, @Nullable FrameLayout.LayoutParams closeButtonLayoutParams) {
		try {
			// Click type passed to the SDK for each view: 2 for clickable views, 1 for creative views.
			Map<View, Integer> clickMap = new HashMap<>();

			// Creative views are put last, so a view that is in both lists ends up with 1. The
			// cached video view is added as 2 only when autoplay is off. Any throwable is reported
			// to the session as error 993006.
			if (clickableViews != null && !clickableViews.isEmpty()) {
				for (View view : clickableViews) {
					clickMap.put(view, 2);
				}
			}

			if (videoView != null && !videoAutoPlay) {
				clickMap.put(videoView, 2);
			}

			if (creativeViews != null && !creativeViews.isEmpty()) {
				for (View view : creativeViews) {
					clickMap.put(view, 1);
				}
			}

			nativeAd.registerViewForInteraction(activity, adContainer, clickMap, this);
		} catch (Throwable e) {
			Logger.errorWithStack(ERROR_CODE, "registerViewForInteraction error", e);

			getSession().onError(ErrorCodes.errorCode993006, "registerViewForInteraction error");
		}
	}

	@Nullable
	@Override
	public View createVideoView(@NonNull ViewGroup parent) {
		// The view is built once and only for material types 1 and 8. Other types return null. The
		// sound flag is the inverse of videoMuted.
		if (videoView == null && (nativeAd.getMaterialType() == 1 || nativeAd.getMaterialType() == 8)) {
			nativeAd.setVideoPlayListener(this);

			// The sound flag is the inverse of videoMuted; auto-play type 1 is passed to the
			// SDK player config.
			videoView = nativeAd.getVideoView(parent.getContext(), new KsAdVideoPlayConfig.Builder().videoSoundEnable(!videoMuted).videoAutoPlayType(1).build());
		}

		return videoView;
	}
}
