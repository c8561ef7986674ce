/*
 * Holds device and app details for a report. Each setter stores its value both in the field and in
 * the inherited map, and only the map is serialized. Assigning a public field directly therefore
 * leaves the JSON unchanged.
 */
package com.lantevan.pgyersdk.model;

public class DeviceInfo extends BaseJsonModel{
	public String deviceID;

	public String appVersion;

	public boolean isPortrait;

	public String name;

	public int network;

	public String appName;

	public String brand;

	public Long freeDiskSpace;

	public Long freeRam;

	public Integer appVersionCode;

	/**
	 * This default is never copied into the map, so ostype is missing from the JSON until
	 * setOsType is called.
	 */
	public String osType = "android";

	public boolean isRoot;

	public String model;

	public void setNetwork(int network) {
		this.network = network;
		// The primitive is boxed to Integer through the getter, which is one of the types the
		// serializer keeps.
		put("network",getNetwork());
	}

	/**
	 * Storing through the Long getter keeps the map value a Long, so it is written as a JSON
	 * number.
	 */
	public void setFreeDiskSpace(long freeDiskSpace) {
		this.freeDiskSpace = freeDiskSpace;
		put("freeDiskSpace", getFreeDiskSpace());
	}

	/**
	 * Map keys do not always match the field names. App version code, version and name go out
	 * under the lower-case keys appversioncode, appversion and appname.
	 */
	public void setAppVersionCode(Integer appVersionCode) {
		this.appVersionCode = appVersionCode;
		put("appversioncode",appVersionCode);
	}

	public void setPortrait(boolean portrait) {
		isPortrait = portrait;
		put("isPortrait",portrait);
	}

	public String getName() {
		return name;
	}

	public boolean isPortrait() {
		return isPortrait;
	}

	public String getBrand() {
		return brand;
	}

	public void setModel(String model) {
		this.model = model;
		put("model",model);
	}

	public String getOsType() {
		return osType;
	}

	public boolean isRoot() {
		return isRoot;
	}

	public Integer getNetwork() {
		return network;
	}

	public String getModel() {
		return model;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setName(String name) {
		this.name = name;
		put("name",name);
	}

	public String getAppName() {
		return appName;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
		put("appversion",appVersion);
	}

	public void setFreeRam(long freeRam) {
		this.freeRam = freeRam;
		put("freeRam",getFreeRam());
	}

	public void setAppName(String appName) {
		this.appName = appName;
		put("appname",appName);
	}

	public void setRoot(boolean root) {
		isRoot = root;
		put("isRoot",root);
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setBrand(String brand) {
		this.brand = brand;
		put("brand",brand);
	}

	public Integer getAppVersionCode() {
		return appVersionCode;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
		put("deviceID",deviceID);
	}

	public Long getFreeDiskSpace() {
		return freeDiskSpace;
	}

	public void setOsType(String osType) {
		this.osType = osType;
		put("ostype",osType);
	}

	public Long getFreeRam() {
		return freeRam;
	}
}
