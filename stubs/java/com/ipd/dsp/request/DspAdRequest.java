// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): what a load asks for.
package com.ipd.dsp.request;

public class DspAdRequest {
    public final String posId;
    public String appId;
    public String userId;
    public boolean downloadConfirm = true;
    public int bidFloor;
    public int adNum = 1;
    public int sensorType;
    public int sensorThreshold;
    public int fallingRate;
    public boolean enableSlideView = true;
    public boolean oneClickShutdown;

    public DspAdRequest(String posId) {
        this.posId = posId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void isDownloadConfirm(boolean confirm) {
        this.downloadConfirm = confirm;
    }

    public void setBidFloor(int bidFloor) {
        this.bidFloor = bidFloor;
    }

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    public void sensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    public void setSensorThreshold(int sensorThreshold) {
        this.sensorThreshold = sensorThreshold;
    }

    public void setFallingRate(int fallingRate) {
        this.fallingRate = fallingRate;
    }

    public void isEnableSlideView(boolean enable) {
        this.enableSlideView = enable;
    }

    public void isOneClickShutdown(boolean oneClick) {
        this.oneClickShutdown = oneClick;
    }
}
