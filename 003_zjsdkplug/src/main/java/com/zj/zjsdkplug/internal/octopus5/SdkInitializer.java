/*
 * Picks one of two ad SDKs and initializes it: JXAd when SdkVersionChecker says it is available,
 * Octopus otherwise. It also keeps that SDK's personalized-ad limit in step with a stored
 * preference. initSdk checks the weight and forceInit gate, then passes the AdConfig to initJxAd
 * or initOctopus. Each of those builds a controller whose callbacks read privacy permissions and
 * device values from CustomControllerManager when the SDK asks, and passes codeId as the app id.
 * After init, each calls onDetachChanged with the stored personal-recommend flag, which repeats
 * the availability check and forwards the flag to the same SDK. Throwables from the SDK calls are
 * logged, not rethrown.
 */
package com.zj.zjsdkplug.internal.octopus5;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.octopus.ad.Octopus;
import com.octopus.ad.OctopusAdSdkController;
import com.octopus.ad.model.OctLocation;
import com.zj.zjdsp.ad.JXAd;
import com.zj.zjdsp.ad.JXAdSdkController;
import com.zj.zjdsp.ad.model.JxLocation;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.init.LocationProvider2;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.store.PrefsStore;
import com.zj.zjsdkplug.internal.platform.SdkVersionChecker;

/**
 *  广告SDK初始化
 **/
public class SdkInitializer extends AdAdapter {
	/**
	 * Log tag for this class. initSdk instead formats it into the message and logs under the
	 * "ZjSdk" tag.
	 */
	public static final String LOG_TAG = "init-21";
	
	@Override
	public void initSdk(@NonNull AdConfig adConfig, boolean forceInit) {
		// Runs only when weight is 0 or forceInit is true. For example, weight 3 with forceInit
		// false does nothing.
		if(adConfig.weight == 0 || forceInit) {
			// An empty codeId is only logged. Initialization still goes ahead with that empty id.
			if(TextUtils.isEmpty(adConfig.codeId)) {
				Logger.error("ZjSdk", Logger.formatMessage(LOG_TAG, "appId is empty"));
			}
			
			// 可用时优先初始化集约广告
			if(SdkVersionChecker.InstanceHolder.getInstance().isJxAvailable()) {
				initJxAd(adConfig);
			} else {
				initOctopus(adConfig);
			}
		}
	}
	
	@Override
	public void onDetachChanged(boolean detached) {
		// 集约广告
		if(SdkVersionChecker.InstanceHolder.getInstance().isJxAvailable()) {
			try {
				JXAd.setLimitPersonalAds(!detached);
			} catch(Throwable t) {
				Logger.errorWithStack(LOG_TAG, "onPSRChanged error", t);
			}
			
		} else {
			try {
				Octopus.setLimitPersonalAds(!detached);
			} catch(Throwable t) {
				Logger.errorWithStack(LOG_TAG, "onPSRChanged error", t);
			}
		}
	}
	
	/**
	 *  集约初始化（优先）
	 **/
	public final void initJxAd(AdConfig adConfig) {
		// Any Throwable from building the controller, from JXAd.init or from the follow-up
		// onDetachChanged call is logged as "init error", and the method returns normally.
		try {
			// Copied once into a final local so the anonymous controller can read it. Later
			// changes to adConfig.loadOnStart do not reach isCanShake.
			final boolean lov = adConfig.loadOnStart;
			// Each callback queries CustomControllerManager on every call rather than caching.
			// Permission changes made after init are therefore seen the next time the SDK asks.
			JXAdSdkController controller = new JXAdSdkController() {
				
				@Override
				public boolean isCanUseLocation() {
					return CustomControllerManager.getInstance().getControllerWrapper().isLocationAllowed();
				}
				
				@Override
				public JxLocation getLocation() {
					CustomControllerManager.LocationInfo locationInfo = LocationProvider2.getLocationInfo();
					// Longitude, latitude and time come from LocationProvider2, and the third
					// constructor argument is fixed at 0.
					return new JxLocation(locationInfo.longitude, locationInfo.latitude, 0, locationInfo.time);
				}
				
				@Override
				public boolean isCanUsePhoneState(){
					CustomControllerManager.ControllerWrapper controllerWrapper = CustomControllerManager.getInstance().getControllerWrapper();
					// Phone state counts as usable only when all five permissions are allowed. A
					// single denial, such as MAC address, makes the result false, and evaluation
					// stops at the first false.
					return controllerWrapper.isPhoneStateAllowed()
							&& controllerWrapper.isAndroidIdAllowed()
							&& controllerWrapper.isNetworkStateAllowed()
							&& controllerWrapper.isSimOperatorAllowed()
							&& controllerWrapper.isMacAddressAllowed()
							;
				}
				
				@Override
				public String getImei() {
					return CustomControllerManager.getInstance().getControllerWrapper().getImei();
				}
				
				@Override
				public boolean isCanUseOaid() {
					return CustomControllerManager.getInstance().getControllerWrapper().isOaidAllowed();
				}
				
				@Override
				public String getOaid() {
					return CustomControllerManager.getInstance().getControllerWrapper().getOaid();
				}
				
				@Override
				public boolean isCanShake() {
					// Shake needs both the sensor permission and loadOnStart. If either is false,
					// shake is off.
					return CustomControllerManager.getInstance().getControllerWrapper().isSensorAllowed() && lov;
				}
				
				@Override
				public boolean isUseHttps() {
					return AdContext.AppSettingsHolder.ContextProvider.isHttpsEnabled();
				}
				
				@Override
				public boolean isCanUseAppList() {
					return CustomControllerManager.getInstance().getControllerWrapper().isInstalledPackagesAllowed();
				}
			};
			
			// When OAID use is allowed, init gets no OAID argument. When it is not allowed, the
			// wrapper's getOaid() value is passed to init explicitly.
			if(CustomControllerManager.getInstance().getControllerWrapper().isOaidAllowed()) {
				JXAd.init(AdContext.AppSettingsHolder.ContextProvider.getContext(), adConfig.codeId, controller);
			} else {
				JXAd.init(AdContext.AppSettingsHolder.ContextProvider.getContext(), adConfig.codeId, controller, CustomControllerManager.getInstance().getControllerWrapper().getOaid());
			}
			
			// Applies the stored personal-recommend flag right after init. onDetachChanged inverts
			// it before it reaches the SDK.
			onDetachChanged(PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend());
		} catch(Throwable t) {
			Logger.errorWithStack(LOG_TAG, "init error", t);
		}
	}
	
	/***
	 *  Octopus 初始化
	 **/
	public final void initOctopus(AdConfig adConfig) {
		// Same steps as initJxAd, using Octopus types and Octopus.init. A change to the permission
		// logic in one method is not carried over to the other.
		try {
			final boolean lov = adConfig.loadOnStart;
			OctopusAdSdkController controller = new OctopusAdSdkController() {
				
				@Override
				public boolean isCanUseLocation() {
					return CustomControllerManager.getInstance().getControllerWrapper().isLocationAllowed();
				}
				
				@Override
				public OctLocation getLocation() {
					CustomControllerManager.LocationInfo locationInfo = LocationProvider2.getLocationInfo();
					// As in the JX controller, the third location argument is fixed at 0.
					return new OctLocation(locationInfo.longitude, locationInfo.latitude, 0, locationInfo.time);
				}
				
				@Override
				public boolean isCanUsePhoneState(){
					CustomControllerManager.ControllerWrapper controllerWrapper = CustomControllerManager.getInstance().getControllerWrapper();
					return controllerWrapper.isPhoneStateAllowed()
							&& controllerWrapper.isAndroidIdAllowed()
							&& controllerWrapper.isNetworkStateAllowed()
							&& controllerWrapper.isSimOperatorAllowed()
							&& controllerWrapper.isMacAddressAllowed()
							;
				}
				
				@Override
				public String getImei() {
					return CustomControllerManager.getInstance().getControllerWrapper().getImei();
				}
				
				@Override
				public boolean isCanUseOaid() {
					return CustomControllerManager.getInstance().getControllerWrapper().isOaidAllowed();
				}
				
				@Override
				public String getOaid() {
					return CustomControllerManager.getInstance().getControllerWrapper().getOaid();
				}
				
				@Override
				public boolean isCanShake() {
					return CustomControllerManager.getInstance().getControllerWrapper().isSensorAllowed() && lov;
				}
				
				@Override
				public boolean isUseHttps() {
					return AdContext.AppSettingsHolder.ContextProvider.isHttpsEnabled();
				}
				
				@Override
				public boolean isCanUseAppList() {
					return CustomControllerManager.getInstance().getControllerWrapper().isInstalledPackagesAllowed();
				}
			};
			if(CustomControllerManager.getInstance().getControllerWrapper().isOaidAllowed()) {
				Octopus.init(AdContext.AppSettingsHolder.ContextProvider.getContext(), adConfig.codeId, controller);
			} else {
				Octopus.init(AdContext.AppSettingsHolder.ContextProvider.getContext(), adConfig.codeId, controller, CustomControllerManager.getInstance().getControllerWrapper().getOaid());
			}
			
			onDetachChanged(PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend());
		} catch(Throwable t) {
			Logger.errorWithStack(LOG_TAG, "init error", t);
		}
	}
}
