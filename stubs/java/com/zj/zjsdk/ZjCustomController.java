// Stand-in for the host ad SDK class com.zj.zjsdk.ZjCustomController (not served): the app's privacy answers the plug-in reads.
package com.zj.zjsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZjCustomController {

    private static final ZjCustomController INSTANCE = new ZjCustomController();

    private final List<Runnable> updateListeners = new ArrayList<>();
    private Controller customController;
    private HashMap<String, String> extraUserData;

    public static ZjCustomController getInstance() {
        return INSTANCE;
    }

    public synchronized void registerUpdateListener(Runnable listener) {
        updateListeners.add(listener);
    }

    public Controller getCustomController() {
        return customController;
    }

    /** Set by the app; registered listeners re-read it. */
    public void setCustomController(Controller controller) {
        this.customController = controller;
        List<Runnable> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(updateListeners);
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    public HashMap<String, String> getExtraUserData() {
        return extraUserData;
    }

    public void setExtraUserData(HashMap<String, String> extraUserData) {
        this.extraUserData = extraUserData;
    }

    /** What the app lets ad SDKs read; an app overrides the answers it wants to change. */
    public abstract static class Controller {
        public boolean canReadLocation() {
            return true;
        }

        public ZJLocation getLocation() {
            return null;
        }

        public boolean canUsePhoneState() {
            return true;
        }

        public String getImei() {
            return null;
        }

        public String[] getImeis() {
            return null;
        }

        public boolean canUseAndroidId() {
            return true;
        }

        public String getAndroidId() {
            return null;
        }

        public boolean canUseOaid() {
            return true;
        }

        public String getOaid() {
            return null;
        }

        public boolean canUseGaid() {
            return true;
        }

        public String getGaid() {
            return null;
        }

        public boolean canUseMacAddress() {
            return true;
        }

        public String getMacAddress() {
            return null;
        }

        public boolean canUseNetworkState() {
            return true;
        }

        public boolean canUseStoragePermission() {
            return true;
        }

        public boolean canReadInstalledPackages() {
            return true;
        }

        public List<String> getInstalledPackages() {
            return null;
        }

        public boolean canUseSimOperator() {
            return true;
        }

        public String getSimOperatorCode() {
            return null;
        }

        public String getSimOperatorName() {
            return null;
        }

        public boolean canUseSensor() {
            return true;
        }

        public boolean canReadNearbyWifiList() {
            return true;
        }

        public boolean canReadBootId() {
            return true;
        }

        public boolean canRecordAudio() {
            return true;
        }
    }

    public static class ZJLocation {
        private final double latitude;
        private final double longitude;
        private final double altitude;
        private final float speed;
        private final float bearing;
        private final long locTimeMS;

        public ZJLocation(double latitude, double longitude, double altitude, float speed, float bearing, long locTimeMS) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
            this.speed = speed;
            this.bearing = bearing;
            this.locTimeMS = locTimeMS;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getAltitude() {
            return altitude;
        }

        public float getSpeed() {
            return speed;
        }

        public float getBearing() {
            return bearing;
        }

        public long getLocTimeMS() {
            return locTimeMS;
        }
    }
}
