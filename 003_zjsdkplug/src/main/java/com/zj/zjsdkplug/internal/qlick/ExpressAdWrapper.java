/*
 * Adapts a Qlick native express ad to NativeExpressAdBase. It reads price and creative id, renders
 * the ad view and places it in a container. It also forwards show, click, render-failure and
 * dislike events to the ad data from getAdDataOrEmpty. The view can be requested before it exists:
 * showIntoContainer stores the container and starts rendering, and onRenderSuccess later adds the
 * view to that container, or hands it to attachView when none is stored. onDestroy releases the
 * SDK ad, detaches the view from its parent and clears the stored container and layout params.
 */
package com.zj.zjsdkplug.internal.qlick;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.adx.sdk.interf.QlickAdDislike;
import com.zj.adx.sdk.interf.QlickNativeExpressAd;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 *  Qlick 模板广告包装
 **/
public class ExpressAdWrapper extends NativeExpressAdBase implements QlickNativeExpressAd.ExpressAdInteractionListener, QlickAdDislike.DislikeInteractionCallback {
	public static final String LOG_TAG = "-5371";
	
	public QlickNativeExpressAd expressAd;
	public ViewGroup container;
	public ViewGroup.LayoutParams layoutParams;
	public View adView;
	
	public ExpressAdWrapper(QlickNativeExpressAd expressAd) {
		this.expressAd = expressAd;
		
		try {
			// A failure reading the creative id is ignored. extraTag then keeps its inherited
			// value, the same as for an empty id.
			String creativeId = expressAd.getCreative_id();
			if(StringUtils.isNotEmpty(creativeId)) {
				super.extraTag = creativeId;
			}
		} catch(Throwable ignored) {}
	}
	
	// 检测是否有效
	@Override
	public boolean isReady() {
		return this.expressAd != null;
	}
	
	// 获取价格
	@Override
	public int getEcpm2() {
		int value = 0;
		if(this.expressAd != null) {
			try {
				// The price string is parsed as a whole integer. A decimal such as "12.5" throws,
				// is logged, and the method returns 0.
				value = Integer.parseInt(this.expressAd.getPrice());
			} catch(Throwable t) {
				Logger.errorWithStack(LOG_TAG, "getECPM error", t);
			}
		}
		return value;
	}
	
	@Override
	public void onCancel() {
	
	}
	
	@Override
	public void onAdClicked(View view) {
		getAdDataOrEmpty().reportClick();
	}
	
	@Override
	public void onAdShow(View view) {
		getAdDataOrEmpty().expose();
	}
	
	@Override
	public void onRenderFail(View view, String msg, int code) {
		getAdDataOrEmpty().onError(code, msg);
	}
	
	@Override
	public void onRenderSuccess(View view) {
		adView = view;
		// 未指定容器时交给回调处理
		if (container == null) {
			getAdDataOrEmpty().attachView(view);
		} else {
			// 已有待展示的容器，直接添加
			addToContainer(container, adView);
		}
	}
	
	@Override
	public void onSelected(int position, String reason) {
		// The dislike selection is forwarded as reportRewardClose. The position and reason are not
		// used.
		getAdDataOrEmpty().reportRewardClose();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(this.expressAd != null) {
			try {
				expressAd.destroy();
			} catch (Throwable ignored) {}
			this.expressAd = null;
		}
		
		if(adView != null) {
			try {
				ViewParent parent = adView.getParent();
				if(parent != null) {
					((ViewGroup) parent).removeView(adView);
				}
			} catch(Throwable t) {
				Logger.logThrowable(t);
			}
		}
		
		container = null;
		layoutParams = null;
	}
	
	@Override
	public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams layoutParams) {
		// Missing layout params default to full width and wrapped height. They are stored so
		// addToContainer can use them, including for the deferred add in onRenderSuccess.
		this.layoutParams = layoutParams == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : layoutParams;
		if(adView == null) {
			this.container = container;
			render(activity);
		} else {
			// The view is already rendered, so it is added at once and no container is kept for
			// onRenderSuccess.
			this.container = null;
			addToContainer(container, adView);
		}
	}
	
	@Override
	public void renderAd(Activity activity) {
		if(adView != null) {
			getAdDataOrEmpty().attachView(adView);
		} else {
			try {
				// The listener is set before render() so render callbacks reach this wrapper. The
				// dislike callback is set only when the Activity is non-null and not finishing.
				expressAd.setExpressInteractionListener(this);
				if(activity != null && !activity.isFinishing()) {
					expressAd.setDislikeCallback(activity, this);
				}
				expressAd.render();
			} catch(Throwable t) {
				Logger.errorWithStack(LOG_TAG, "render error", t);
				ErrorReporter.reportError(t, "-5371_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
			}
		}
	}
	
	private void addToContainer(ViewGroup container, View adView) {
		// If the view is already in this container, nothing changes. If removing it from another
		// parent throws, the view is not added.
		if(adView.getParent() != null && adView.getParent() == container) return;
		// 已在其他容器中时先移除
		if(adView.getParent() != null) {
			try {
				((ViewGroup) adView.getParent()).removeView(adView);
			} catch(Throwable t) {
				return;
			}
		}
		container.addView(adView, layoutParams);
	}
}
