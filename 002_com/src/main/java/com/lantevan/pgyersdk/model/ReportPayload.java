/*
 * Top-level envelope for a report, holding identifiers, routes, the user agent, the device, the
 * viewport and the report data. Each setter copies its value into the inherited map. Serializing
 * with toJsonString nests the device and report models and appends the user data as raw text at
 * the end.
 */
package com.lantevan.pgyersdk.model;

public class ReportPayload extends BaseJsonModel {

	public String version;

	public String messageID;

	public String sessionID;

	/**
	 * A String here is left out by the serializer and then appended unquoted by toJsonString, so
	 * its text lands in the output exactly as given. toJsonObject leaves it out entirely.
	 */
	public Object userData;

	public String token;

	public String refererURL;

	public String refererRoute;

	/**
	 * Once set, the int is boxed to Integer and written, even when it is zero.
	 */
	public int type;

	public DeviceInfo deviceData;

	public String clientID;

	/**
	 * This field hides the inherited map of the same name. put and both serializers still use the
	 * map, while this.data inside this class means the report data.
	 */
	public ReportData data;

	/**
	 * The viewport appears in the JSON only if its type extends BaseJsonModel.
	 */
	public ViewPort viewPort;

	public String currentURL;

	public String currentRoute;

	public String userAgent;

	public void setType(int type) {
		this.type = type;
		put("type",type);
	}

	public void setDeviceData(DeviceInfo deviceData) {
		this.deviceData = deviceData;
		put("deviceData",deviceData);
	}

	public void setData(ReportData data) {
		this.data = data;
		put("data",data);
	}

	public void setViewPort(ViewPort viewPort) {
		this.viewPort = viewPort;
		put("viewPort", viewPort);
	}

	public void setUserData(Object userData) {
		this.userData = userData;
		this.put("userData",userData);
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setVersion(String version) {
		this.version = version;
		put("version", version);
	}

	public String getUserAgent() {
		return userAgent;
	}

	public ReportData getData() {
		return data;
	}

	public void setRefererRoute(String refererRoute) {
		this.refererRoute = refererRoute;
		this.put("refererRoute",refererRoute);
	}

	public int getType() {
		return type;
	}

	public String getVersion() {
		return version;
	}

	public ViewPort getViewPort() {
		return viewPort;
	}

	public Object getUserData() {
		return userData;
	}

	public String getToken() {
		return token;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
		put("userAgent",userAgent);
	}

	public String getRefererURL() {
		return refererURL;
	}

	public DeviceInfo getDeviceData() {
		return deviceData;
	}

	public void setRefererURL(String refererURL) {
		this.refererURL = refererURL;
		put("refererURL",refererURL);
	}

	public String getClientID() {
		return clientID;
	}

	public void setCurrentRoute(String currentRoute) {
		this.currentRoute = currentRoute;
		put("currentRoute", currentRoute);
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
		put("clientID",clientID);
	}

	public String getCurrentRoute() {
		return currentRoute;
	}

	public void setCurrentURL(String currentURL) {
		this.currentURL = currentURL;
		put("currentURL",currentURL);
	}

	public String getCurrentURL() {
		return currentURL;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
		put("messageID",messageID);
	}

	public String getMessageID() {
		return messageID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
		put("sessionID",sessionID);
	}

	public String getRefererRoute() {
		return refererRoute;
	}

	public void setToken(String token) {
		this.token = token;
		put("token", token);
	}
}
