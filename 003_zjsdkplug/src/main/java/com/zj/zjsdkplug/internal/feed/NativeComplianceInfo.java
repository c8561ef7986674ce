/*
 * Copies app compliance details from one RecyclerAdData into the ComplianceInfo fields at
 * construction. Each getter runs in its own try, so a failing getter leaves only that field unset.
 * The permission list is kept for delivery through getAppPermissions.
 */
package com.zj.zjsdkplug.internal.feed;

import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.domain.MsAdInfo;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.util.LinkedList;
import java.util.List;

public class NativeComplianceInfo extends ZJNativeAd.ComplianceInfo {
   public final List<ZJNativeAd.ComplianceInfo.Permission> permissions = new LinkedList<>();

   public NativeComplianceInfo(RecyclerAdData adData) {
      try {
         super.appName = adData.getAppName();
      } catch (Throwable e) {
      }

      try {
         super.appVersion = adData.getAppVersion();
      } catch (Throwable e) {
      }

      try {
         super.appPackageName = adData.getPackageName();
      } catch (Throwable e) {
      }

      try {
         super.appDeveloperName = adData.getDeveloper();
      } catch (Throwable e) {
      }

      try {
         super.appPrivacyUrl = adData.getPrivacyAgreement();
      } catch (Throwable e) {
      }

      try {
         super.appFunctionDescUrl = adData.getAppIntroUrl();
      } catch (Throwable e) {
      }

      try {
         // A size string that is missing or not a whole number leaves packageSizeBytes at its
         // earlier value.
         super.packageSizeBytes = Long.parseLong(adData.getAppSize());
      } catch (Throwable e) {
      }

      super.icpNumber = "";

      try {
         // Each permission entry becomes a Permission built from its description and title, with
         // an empty string and 0 as the other two arguments; a throw partway keeps the entries
         // added so far.
         List<MsAdInfo.PermissionBean> list = adData.getAppPermissionList();
         if (list != null && !list.isEmpty()) {
            for (MsAdInfo.PermissionBean info : list) {
               this.permissions.add(new ZJNativeAd.ComplianceInfo.Permission("", info.getDesc(), info.getTitle(), 0));
            }
         }
      } catch (Throwable e) {
      }

      try {
         super.appPermissionsUrl = adData.getAppPremissionUrl();
      } catch (Throwable e) {
      }

   }

   /**
    * Calls back at once on the calling thread with the list this object holds, not a copy.
    */
   public void getAppPermissions(ZJNativeAd.ComplianceInfo.PermissionsCallback callback) {
      callback.callback(this.permissions);
   }
}
