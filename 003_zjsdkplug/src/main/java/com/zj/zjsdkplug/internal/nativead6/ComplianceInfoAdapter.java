/*
 * Copies app compliance details from an ad object into the SDK's ZJNativeAd.ComplianceInfo. Each
 * getter sits in its own try, so one failing call leaves only that field unset.
 */
package com.zj.zjsdkplug.internal.nativead6;

import com.qumeng.advlib.core.AppInformation;
import com.qumeng.advlib.core.IMultiAdObject;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.util.Collections;

public class ComplianceInfoAdapter extends ZJNativeAd.ComplianceInfo {
	public ComplianceInfoAdapter(IMultiAdObject ad){
		try{
			super.appName = ad.getAppName();
		}catch (Throwable ignore){}
		try{
			super.appPackageName = ad.getAppPackageName();
		}catch (Throwable ignore){}
		// Set to empty rather than read from the ad.
		super.icpNumber = "";
		try{
			AppInformation info = ad.getAppInformation();
			if (info != null){
				try{
					super.appVersion = info.getAppVersion();
				}catch (Throwable ignore){}
				try{
					super.appDeveloperName = info.getDevelopers();
				}catch (Throwable ignore){}
				try{
					super.appPrivacyUrl = info.getPrivacyProtocolUrl();
				}catch (Throwable ignore){}
				try{
					super.appFunctionDescUrl = info.getFunctionDescUrl();
				}catch (Throwable ignore){}
				// Not wrapped on its own try; it is the last step, so a throw here leaves only
				// this field unset.
				super.appPermissionsUrl = info.getPermissionProtocolUrl();
			}
		}catch (Throwable ignore){}
	}

	@Override
	public void getAppPermissions(PermissionsCallback callback){
		// Always reports an empty permission list.
		callback.callback(Collections.EMPTY_LIST);
	}
}
