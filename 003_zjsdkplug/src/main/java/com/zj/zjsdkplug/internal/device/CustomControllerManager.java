/*
 * Holds the host app's ZjCustomController settings for the SDK and answers privacy questions from
 * them. A lazily created singleton registers for controller updates. Each refreshConfig call
 * stores the current Controller in a ControllerWrapper and takes over the host's extra user data
 * into a key/value map. ControllerWrapper exposes per-data-kind permission predicates and
 * device-value getters that forward to the stored Controller, returning empty values when none is
 * set and, in several getters, when the controller call throws. After each update the config cache
 * is notified so it can react to the new settings.
 */
package com.zj.zjsdkplug.internal.device;

import android.location.Location;

import com.zj.zjsdk.ZjCustomController;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomControllerManager {
    /**
     * Set by getInstance on its first call; constructing the class directly does not set it.
     */
    public static CustomControllerManager instance;
    public static final String TAG = "CustomController";
    /**
     * Created once and kept for the object's life; refreshConfig replaces only the Controller
     * inside it, so a wrapper reference obtained earlier from getControllerWrapper keeps seeing
     * the current controller.
     */
    public final ControllerWrapper controllerWrapper = new ControllerWrapper();
    /**
     * Filled by refreshConfig from the host's extra user data; it stays empty until the host
     * supplies a non-empty map, and it keeps its previous entries when a later refresh finds none.
     */
    public final HashMap<String, String> extraData = new HashMap<>();

    public CustomControllerManager() {
        try {
            // The listener runs on every controller update, re-reading the settings first and only
            // then notifying the config cache, so the cache sees the new controller and extra
            // data. A failure to register is ignored, and the manager still loads the current
            // settings once below.
            ZjCustomController.getInstance().registerUpdateListener(new Runnable() {
                @Override
                public void run() {
                    CustomControllerManager.this.refreshConfig();
                    ConfigManager.ConfigInstanceHolder.INSTANCE.getCache().onCcChanged();
                }
            });
        } catch (Throwable th) {
        }
        refreshConfig();
    }

    /**
     * Static entry point for re-reading settings on a given instance; it has the same effect as
     * calling refreshConfig on it.
     */
    public static void refresh(CustomControllerManager customControllerManager) {
        customControllerManager.refreshConfig();
    }

    /**
     * The first call creates the shared instance, which registers the update listener and loads
     * settings; later calls return that same object.
     */
    public static CustomControllerManager getInstance() {
        if (instance == null) {
            instance = new CustomControllerManager();
        }
        return instance;
    }

    public ControllerWrapper getControllerWrapper() {
        return this.controllerWrapper;
    }

    /**
     * Returns "" rather than null for a missing key or an empty map, so callers need no null
     * checks; for example, with {"a":"1"}, getExtraValue("b") gives "".
     */
    public String getExtraValue(String key) {
        HashMap<String, String> hashMap = this.extraData;
        if (hashMap == null || hashMap.isEmpty()) {
            return "";
        }
        return this.extraData.get(key) == null ? "" : this.extraData.get(key);
    }

    /**
     * Only the exact string "0" counts as a refusal. With {"x":"0","y":"1"}, x gives false and y
     * gives true, and an absent key or an empty map gives true.
     */
    public boolean isExtraAllowed(String key) {
        HashMap<String, String> hashMap = this.extraData;
        if (hashMap != null && !hashMap.isEmpty()) {
            String value = this.extraData.get(key);
            return value == null || !value.equals("0");
        }
        return true;
    }

    /**
     * Runs two independent steps. A Controller is stored only when the host returns a non-null
     * one, so a null keeps the previous controller. If reading the controller throws, the error is
     * logged and the method returns before the extra-data step runs.
     */
    public final void refreshConfig() {
        try {
            ZjCustomController.Controller controller = ZjCustomController.getInstance().getCustomController();
            if (controller != null) {
                Logger.logChunked("ZjSdk", Logger.formatMessage(TAG, "\u5df2\u914d\u7f6e ZjCustomController"));
                this.controllerWrapper.update(controller);
            }
        } catch (Throwable e) {
            Logger.errorWithStack(TAG, "constructor error", e);
            return;
        }
        try {
            HashMap extraUserData = ZjCustomController.getInstance().getExtraUserData();
            // Only a non-empty map replaces the stored data, and the replacement is whole: clear
            // comes before putAll, so keys missing from the new map disappear.
            if (extraUserData != null && !extraUserData.isEmpty()) {
                this.extraData.clear();
                this.extraData.putAll(extraUserData);
                // The extra user data is taken over once and then cleared at the source
                ZjCustomController.getInstance().setExtraUserData(null);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Plain location holder. The constructor takes latitude before longitude, and every other
     * field starts at zero.
     */
    public static final class LocationInfo {
        public double longitude;
        public double latitude;
        public double altitude = 0.0d;
        public float speed = 0.0f;
        public float bearing = 0.0f;
        public long time = 0;

        public LocationInfo(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return this.latitude;
        }

        public double getAltitude() {
            return this.altitude;
        }

        public void setAltitude(double altitude) {
            this.altitude = altitude;
        }

        public float getSpeed() {
            return this.speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public float getBearing() {
            return this.bearing;
        }

        public void setBearing(float bearing) {
            this.bearing = bearing;
        }

        public long getTime() {
            return this.time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public double getLongitude() {
            return this.longitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

    public static final class ControllerWrapper {
        /**
         * Stays null until update is called. While it is null, every permission predicate below
         * answers true, and every value getter returns its empty value.
         */
        public ZjCustomController.Controller customController;

        public void update(ZjCustomController.Controller controller) {
            this.customController = controller;
        }

        public String getImei() {
            ZjCustomController.Controller controller = this.customController;
            return (controller == null || isPhoneStateAllowed()) ? "" : this.customController.getImei();
        }

        public String[] getImeis() {
            ZjCustomController.Controller controller = this.customController;
            // Returns a fresh empty array rather than null in the short-circuit case, so callers
            // can iterate the result directly.
            return (controller == null || isPhoneStateAllowed()) ? new String[0] : this.customController.getImeis();
        }

        public List<String> getInstalledPackages() {
            ZjCustomController.Controller controller = this.customController;
            return (controller == null || isInstalledPackagesAllowed()) ? new ArrayList<>() : this.customController.getInstalledPackages();
        }

        public String getMacAddress() {
            ZjCustomController.Controller controller = this.customController;
            return (controller == null || isMacAddressAllowed()) ? "" : this.customController.getMacAddress();
        }

        public String getOaid() {
            ZjCustomController.Controller controller = this.customController;
            return (controller == null || isOaidAllowed()) ? "" : this.customController.getOaid();
        }

        /**
         * FORBIDDEN while the host refuses OAID access, else "": the OAID lookup asks the device's
         * vendor service only when it is not forbidden.
         */
        public String getOaidState() {
            return isOaidAllowed() ? "" : DeviceInfo.FORBIDDEN_VALUE;
        }

        public String getGaid() {
            ZjCustomController.Controller controller = this.customController;
            return (controller == null || isGaidAllowed()) ? "" : this.customController.getGaid();
        }

        public String getAndroidId() {
            ZjCustomController.Controller controller = this.customController;
            return (controller == null || isAndroidIdAllowed()) ? "" : this.customController.getAndroidId();
        }

        public String getSimOperatorCode() {
            ZjCustomController.Controller controller = this.customController;
            if (controller == null || isSimOperatorAllowed()) {
                return "";
            }
            // Exceptions from the host controller are caught here and turned into "", so a failing
            // controller call does not propagate to the caller.
            try {
                return this.customController.getSimOperatorCode();
            } catch (Throwable unused) {
                return "";
            }
        }

        public String getSimOperatorName() {
            ZjCustomController.Controller controller = this.customController;
            if (controller == null || isSimOperatorAllowed()) {
                return "";
            }
            try {
                return this.customController.getSimOperatorName();
            } catch (Throwable unused) {
                return "";
            }
        }

        /**
         * Each permission predicate answers true when no controller is set; otherwise it passes
         * through the host controller's answer.
         */
        public boolean isLocationAllowed() {
            ZjCustomController.Controller controller = this.customController;
            return controller == null || controller.canReadLocation();
        }

        public boolean isInstalledPackagesAllowed() {
            ZjCustomController.Controller controller = this.customController;
            return controller == null || controller.canReadInstalledPackages();
        }

        public boolean isStorageAllowed() {
            ZjCustomController.Controller controller = this.customController;
            return controller == null || controller.canUseStoragePermission();
        }

        public boolean isPhoneStateAllowed() {
            ZjCustomController.Controller controller = this.customController;
            return controller == null || controller.canUsePhoneState();
        }

        public boolean isOaidAllowed() {
            ZjCustomController.Controller controller = this.customController;
            return controller == null || controller.canUseOaid();
        }

        public boolean isMacAddressAllowed() {
            ZjCustomController.Controller controller = this.customController;
            return controller == null || controller.canUseMacAddress();
        }

        public boolean isGaidAllowed() {
            ZjCustomController.Controller controller = this.customController;
            return controller == null || controller.canUseGaid();
        }

        /**
         * If canUseAndroidId throws, the phone-state answer decides instead. That fallback call is
         * not inside a try, so an exception from it reaches the caller.
         */
        public boolean isAndroidIdAllowed() {
            ZjCustomController.Controller controller = this.customController;
            if (controller == null) {
                return true;
            }
            try {
                return controller.canUseAndroidId();
            } catch (Throwable unused) {
                return this.customController.canUsePhoneState();
            }
        }

        public boolean isNetworkStateAllowed() {
            ZjCustomController.Controller controller = this.customController;
            return controller == null || controller.canUseNetworkState();
        }

        /**
         * A throwing canUseSensor counts as allowed, and the nearby Wi-Fi, boot id and audio
         * recording predicates below use the same default.
         */
        public boolean isSensorAllowed() {
            ZjCustomController.Controller controller = this.customController;
            if (controller == null) {
                return true;
            }
            try {
                return controller.canUseSensor();
            } catch (Throwable unused) {
                return true;
            }
        }

        public boolean isNearbyWifiAllowed() {
            ZjCustomController.Controller controller = this.customController;
            if (controller == null) {
                return true;
            }
            try {
                return controller.canReadNearbyWifiList();
            } catch (Throwable unused) {
                return true;
            }
        }

        /**
         * Falls back to the phone-state answer when canUseSimOperator throws, in the same way as
         * isAndroidIdAllowed.
         */
        public boolean isSimOperatorAllowed() {
            ZjCustomController.Controller controller = this.customController;
            if (controller == null) {
                return true;
            }
            try {
                return controller.canUseSimOperator();
            } catch (Throwable unused) {
                return this.customController.canUsePhoneState();
            }
        }

        public boolean isBootIdAllowed() {
            ZjCustomController.Controller controller = this.customController;
            if (controller == null) {
                return true;
            }
            try {
                return controller.canReadBootId();
            } catch (Throwable unused) {
                return true;
            }
        }

        public boolean isRecordAudioAllowed() {
            ZjCustomController.Controller controller = this.customController;
            if (controller == null) {
                return true;
            }
            try {
                return controller.canRecordAudio();
            } catch (Throwable unused) {
                return true;
            }
        }

        public LocationInfo getLocation() {
            // Starts from latitude and longitude 0 with all other fields 0, so the caller always
            // gets an object. That object comes back unchanged when no controller is set or the
            // host returns no location.
            LocationInfo locationInfo = new LocationInfo(0.0d, 0.0d);
            ZjCustomController.Controller controller = this.customController;
            if (controller != null && !isLocationAllowed()) {
                try {
                    // The controller's ZJLocation carries all six fields, and each one is copied
                    // across.
                    ZjCustomController.ZJLocation location = this.customController.getLocation();
                    if (location != null) {
                        locationInfo.setLatitude(location.getLatitude());
                        locationInfo.setLongitude(location.getLongitude());
                        locationInfo.setAltitude(location.getAltitude());
                        locationInfo.setSpeed(location.getSpeed());
                        locationInfo.setBearing(location.getBearing());
                        locationInfo.setTime(location.getLocTimeMS());
                    }
                } catch (Throwable unused) {
                    // Fallback for controllers whose getLocation returns an android Location
                    try {
                        // getDeclaredMethod finds only a getLocation declared on the controller's
                        // own class, not an inherited one. This path copies latitude, longitude
                        // and time only, leaving altitude, speed and bearing at 0, and any failure
                        // here is swallowed so the zero-filled result is returned.
                        Object invoke = this.customController.getClass().getDeclaredMethod("getLocation").invoke(this.customController);
                        if (invoke != null && (invoke instanceof Location)) {
                            locationInfo.setLatitude(((Location) invoke).getLatitude());
                            locationInfo.setLongitude(((Location) invoke).getLongitude());
                            locationInfo.setTime(((Location) invoke).getTime());
                        }
                    } catch (Throwable unused2) {
                    }
                }
            }
            return locationInfo;
        }
    }
}
