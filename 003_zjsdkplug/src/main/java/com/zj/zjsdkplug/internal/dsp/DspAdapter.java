/*
 * Starts the Dsp ad SDK and answers its privacy and device-data queries. Both init and the two
 * AdConfig entry points lead into the static initSdk. It fills a DspConfig builder from app-wide
 * settings and the given values, attaches an AppCustomController and an init callback that only
 * logs, then calls Dsp.init with the application context. AppCustomController stores only its two
 * constructor values and caches no answers. Each capability and identifier query goes to the
 * CustomControllerManager wrapper when the SDK asks, and location comes from LocationProvider2.
 */
package com.zj.zjsdkplug.internal.dsp;

import android.location.Location;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.DspConfig;
import com.ipd.dsp.DspCustomController;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.endpoint.EventEndpoint;
import com.zj.zjsdkplug.internal.endpoint.FallbackEndpointPool;
import com.zj.zjsdkplug.internal.endpoint.IncentiveEndpoint;
import com.zj.zjsdkplug.internal.init.LocationProvider2;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.store.PrefsStore;

import java.util.LinkedList;
import java.util.List;

public class DspAdapter extends AdAdapter {
   public static final String INIT_TAG = "init-10";

   /**
    * Passes an empty wxOpenId, no hosts, sensor use allowed and no package info, so only the app
    * id and the shared settings reach the SDK.
    */
   public static void init(String appId) {
      initSdk(appId, "", null, true, null);
   }

   /**
    * Any throw from building the config or from Dsp.init is caught and logged under init-10, so a
    * failed start never reaches the caller; a success or failure the SDK reports later is only
    * logged as well.
    */
   public static void initSdk(String appId, String wxOpenId, LinkedList<String> hosts, boolean sensorEnabled, String info) {
      try {
         DspConfig.Builder builder = new DspConfig.Builder();
         builder.appId(appId)
               .debug(AdContext.AppSettingsHolder.ContextProvider.isDebug())
               .personalRecommend(PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend())
               .programmaticRecommend(PrefsStore.InstanceHolder.INSTANCE.isProgramRecommend());
         // The wxOpenId and hosts setters run only for non-empty input, each inside its own try,
         // so a throw from either skips just that setting and the rest of the config still reaches
         // Dsp.init.
         if (StringUtils.isNotEmpty(wxOpenId)) {
            try {
               builder.wxOpenId(wxOpenId);
            } catch (Throwable e) {
            }
         }

         if (hosts != null && !hosts.isEmpty()) {
            try {
               builder.hosts(hosts);
            } catch (Throwable e) {
            }
         }

         // sensorEnabled narrows canUseSensor further, and info is what availablePackageInfo
         // returns.
         builder.customController(new DspAdapter.AppCustomController(sensorEnabled, info));
         builder.initCallback(new DspConfig.DspInitCallback() {
            public void onSuccess() {
               Logger.logInfo("ZjSdk", Logger.formatMessage("init-10", "onSuccess"));
            }

            public void onFail(int code, String msg) {
               Logger.error("ZjSdk", Logger.formatMessage("init-10", "onFail: " + code + "-" + msg));
            }
         });
         Dsp.init(AdContext.AppSettingsHolder.ContextProvider.getContext(), builder.build());
      } catch (Throwable e) {
         Logger.errorWithStack("init-10", "init error", e);
      }

   }

   /**
    * Maps AdConfig fields onto initSdk: codeId as app id, sdkKey as wxOpenId, extra3 parsed into
    * hosts, loadOnStart as the sensor flag and note as package info; a null config does nothing.
    */
   @Override
   public void onAdReady(@Nullable AdConfig adConfig) {
      if (adConfig != null) {
         initSdk(adConfig.codeId, adConfig.sdkKey, FallbackEndpointPool.parseEndpoints(adConfig.extra3), adConfig.loadOnStart, adConfig.note);
      }

   }

   /**
    * Always updates the shared delta flags with retryCount and showInterval. It replaces the
    * incentive and event endpoint lists when extra1 or extra2 is non-empty, even if the SDK itself
    * is not started below.
    */
   @Override
   public void initSdk(@NonNull AdConfig adConfig, boolean isBackup) {
      ConfigManager.DeltaFlags.DeltaInstanceHolder.getInstance().update(adConfig.retryCount, adConfig.showInterval);
      if (StringUtils.isNotEmpty(adConfig.extra1)) {
         IncentiveEndpoint.IncentiveEndpointHolder.getInstance().setEndpoints(FallbackEndpointPool.parseEndpoints(adConfig.extra1));
      }

      if (StringUtils.isNotEmpty(adConfig.extra2)) {
         EventEndpoint.EventEndpointHolder.getInstance().setEndpoints(FallbackEndpointPool.parseEndpoints(adConfig.extra2));
      }

      // The SDK starts only for a zero-weight config or a backup one; for example weight 3 with
      // isBackup false refreshes the settings above but skips Dsp.init.
      if (adConfig.weight == 0 || isBackup) {
         initSdk(adConfig.codeId, adConfig.sdkKey, FallbackEndpointPool.parseEndpoints(adConfig.extra3), adConfig.loadOnStart, adConfig.note);
      }

   }

   /**
    * Privacy controller handed to the Dsp SDK; its answers can change between calls as the wrapper
    * changes.
    */
   public static final class AppCustomController extends DspCustomController {
      public final boolean sensorEnabled;
      public final String packageInfo;

      public AppCustomController(boolean sensorEnabled, String packageInfo) {
         this.sensorEnabled = sensorEnabled;
         this.packageInfo = packageInfo;
      }

      public boolean canUseNetworkState() {
         return CustomControllerManager.getInstance().getControllerWrapper().isNetworkStateAllowed();
      }

      public boolean canUsePhoneState() {
         return CustomControllerManager.getInstance().getControllerWrapper().isPhoneStateAllowed();
      }

      public boolean canUseBootId() {
         return CustomControllerManager.getInstance().getControllerWrapper().isBootIdAllowed();
      }

      public boolean canReadInstalledPackages() {
         return CustomControllerManager.getInstance().getControllerWrapper().isInstalledPackagesAllowed();
      }

      public boolean canReadLocation() {
         return CustomControllerManager.getInstance().getControllerWrapper().isLocationAllowed();
      }

      public boolean canUseSimOperator() {
         return CustomControllerManager.getInstance().getControllerWrapper().isSimOperatorAllowed();
      }

      public boolean canUseAndroidId() {
         return CustomControllerManager.getInstance().getControllerWrapper().isAndroidIdAllowed();
      }

      public boolean canUseMacAddress() {
         return CustomControllerManager.getInstance().getControllerWrapper().isMacAddressAllowed();
      }

      public boolean canUseOAID() {
         return CustomControllerManager.getInstance().getControllerWrapper().isOaidAllowed();
      }

      /**
       * Sensor use needs both the wrapper's permission and the init flag; init(appId) leaves it to
       * the wrapper alone, while onAdReady can switch it off through loadOnStart.
       */
      public boolean canUseSensor() {
         return CustomControllerManager.getInstance().getControllerWrapper().isSensorAllowed() && this.sensorEnabled;
      }

      public List<String> getInstalledPackages() {
         return CustomControllerManager.getInstance().getControllerWrapper().getInstalledPackages();
      }

      /**
       * The Location has an empty provider name and carries only latitude and longitude; every
       * other field keeps the defaults of a new Location.
       */
      public Location getLocation() {
         CustomControllerManager.LocationInfo info = LocationProvider2.getLocationInfo();
         Location location = new Location("");
         location.setLatitude(info.latitude);
         location.setLongitude(info.longitude);
         return location;
      }

      /**
       * Longitude comes first here, the reverse of the order in which getLocation sets the two
       * values.
       */
      public Pair<Double, Double> getLocationPair() {
         CustomControllerManager.LocationInfo info = LocationProvider2.getLocationInfo();
         return new Pair(info.longitude, info.latitude);
      }

      public String getImei() {
         return CustomControllerManager.getInstance().getControllerWrapper().getImei();
      }

      public String[] getImeis() {
         return CustomControllerManager.getInstance().getControllerWrapper().getImeis();
      }

      public String getSimOperatorCode() {
         return CustomControllerManager.getInstance().getControllerWrapper().getSimOperatorCode();
      }

      public String getMacAddress() {
         return CustomControllerManager.getInstance().getControllerWrapper().getMacAddress();
      }

      public String getAndroidId() {
         return CustomControllerManager.getInstance().getControllerWrapper().getAndroidId();
      }

      public String getOaid() {
         return CustomControllerManager.getInstance().getControllerWrapper().getOaid();
      }

      /**
       * Returns the info string given at construction unchanged, which is null when started
       * through init(appId).
       */
      @Nullable
      public String availablePackageInfo() {
         return this.packageInfo;
      }
   }
}
