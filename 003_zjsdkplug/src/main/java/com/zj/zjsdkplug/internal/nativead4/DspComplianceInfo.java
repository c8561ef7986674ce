package com.zj.zjsdkplug.internal.nativead4;

import com.zj.zjdsp.ad.NativeAdResponse;
import com.zj.zjdsp.ad.model.ComplianceInfo;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.util.Collections;

/**
 * Copies the JXAd compliance fields into the SDK's native compliance model. Each getter is
 * guarded on its own, so one failing field leaves the others filled.
 */
public class DspComplianceInfo extends ZJNativeAd.ComplianceInfo {

  /**
   * Every field stays unset when the response or its compliance info is null, and also when
   * getComplianceInfo throws. Once the info exists, the package name and ICP number are set to ""
   * even if every getter fails.
   */
  public DspComplianceInfo(NativeAdResponse response) {
    try {
      ComplianceInfo info = response.getComplianceInfo();
      if (info != null) {
        try {
          appName = info.getAppName();
        } catch (Throwable th) {
          // ignore
        }

        try {
          appVersion = info.getAppVersion();
        } catch (Throwable th) {
          // ignore
        }

        // The package name and ICP number are always empty strings for this channel.
        appPackageName = "";

        try {
          appDeveloperName = info.getDeveloperName();
        } catch (Throwable th) {
          // ignore
        }

        try {
          appPrivacyUrl = info.getPrivacyUrl();
        } catch (Throwable th) {
          // ignore
        }
        try {
          appFunctionDescUrl = info.getFunctionDescUrl();
        } catch (Throwable th) {
          // ignore
        }

        icpNumber = "";
        // This getter has only the outer guard, so a failure here skips nothing else, because it
        // runs last.
        appPermissionsUrl = info.getPermissionsUrl();
      }
    } catch (Throwable th) {
      // ignore
    }
  }

  /**
   * The list passed is the shared immutable empty list. A callback that adds to it gets
   * UnsupportedOperationException.
   */
  @Override
  public void getAppPermissions(PermissionsCallback callback) {
    // No permission list is available, so the callback always receives an empty list.
    callback.callback(Collections.EMPTY_LIST);
  }

}
