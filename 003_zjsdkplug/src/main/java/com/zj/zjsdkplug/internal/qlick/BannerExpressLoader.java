/*
 * Loads a banner express ad from the Qlick SDK for a placement and feeds the result into the
 * AbstractAdLoader pipeline. load2 checks the held Activity, fetches the SDK instance and requests
 * the ad with this object as listener. The SDK then calls onNativeExpressAdLoad, which wraps the
 * ad in an ExpressAdWrapper inside an AdUnit and adds it, or onError, which records a frequency
 * event and reports the failure. detach drops the request handler and the Activity reference.
 */
package com.zj.zjsdkplug.internal.qlick;

import android.app.Activity;

import com.zj.adx.sdk.api.QlickAdSlot;
import com.zj.adx.sdk.api.QlickNative;
import com.zj.adx.sdk.api.QlickSdk;
import com.zj.adx.sdk.interf.QlickNativeExpressAd;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

/**
 *  Banner 广告加载
 **/
public class BannerExpressLoader extends AbstractAdLoader implements QlickNative.NativeExpressAdListener {
	public static final String LOG_TAG = "-4370";
	public SoftReference<Activity> activityRef;
	
	/**
	 * Copies the caller's referent into a new SoftReference, so clearing the caller's reference
	 * does not clear this one. A null argument leaves activityRef null, and load2 then reports
	 * errorCode992012.
	 */
	public BannerExpressLoader(SoftReference<Activity> activityRef, AdRequestHandler requestHandler, AdStrategy strategy, AdRequestParams requestConfig) {
		super(requestHandler, strategy, requestConfig);
		if(activityRef != null) {
			this.activityRef = new SoftReference<>(activityRef.get());
		}
	}
	
	/**
	 * Returns a wrapper only for adType 4 or 5. Any other type yields null.
	 */
	public final AdResponseHandler createAd(QlickNativeExpressAd expressAd) {
		if(
				super.adType == 4
				|| super.adType == 5
		) {
			return new ExpressAdWrapper(expressAd);
		}
		return null;
	}
	
	@Override
	public void load2() {
		// 检查 Activity 是否有效
		Activity activity = activityRef == null ? null : activityRef.get();
		// A finishing or destroyed Activity is rejected before any SDK call is made.
		if(activity == null || activity.isFinishing() || activity.isDestroyed()) {
			reportError(ErrorCodes.errorCode992012, "Activity \u4e3a\u7a7a\u6216 Finished");
			return;
		}
		try {
			QlickNative qlickNative = QlickSdk.get();
			// A null instance from QlickSdk.get() is reported as an error, and no load is
			// attempted.
			if(qlickNative == null) {
				reportError(ErrorCodes.errorCode992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
			} else {
				qlickNative.loadBannerExpressAd(activity, new QlickAdSlot.Builder().setSlotId(super.requestConfig.placement).build(), this);
			}
		} catch(Throwable t) {
			reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(LOG_TAG, "loadBannerExpressAd error", t, "-4370_"));
		}
	}
	
	@Override
	public void detach() {
		super.requestHandler = null;
		if(this.activityRef != null) {
			activityRef.clear();
			activityRef = null;
		}
	}
	
	@Override
	public void onError(int code, String msg) {
		AdFrequencyControl.reportEvent(super.requestConfig, 0x04, code, msg);
		reportError(code, msg);
	}
	
	@Override
	public void onNativeExpressAdLoad(QlickNativeExpressAd ad) {
		AdUnit adUnit = null;
		// If AdUnit construction throws, adUnit stays null and the load is reported as an empty
		// channel result.
		try {
			adUnit = new AdUnit(this, createAd(ad));
		} catch(Throwable ignored) {
		
		}
		
		if(adUnit != null) {
			addItem(adUnit);
		} else {
			reportError(ErrorCodes.errorCode992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
		}
	}
}
