/*
 * Fetches the app-level configuration and returns it as a URL-decoded string. The constructor
 * builds a GET request much like AdRequest2, but it adds appid, cfg_version and a daily is_init
 * flag. It sends oaid, imei, operator and network_type as empty strings. parseResponse does not
 * decrypt; it returns the decoded "data" field for the caller to process. A root code other than
 * 200 throws HttpStatusException carrying the server's "msg". run() therefore ends in deliverError
 * with errorCode990003 rather than the "empty" error that a null result would give.
 */
package com.zj.zjsdkplug.internal.api;

import android.annotation.SuppressLint;
import android.util.Log;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.config.ConfigManager.ConfigInstanceHolder;
import com.zj.zjsdkplug.internal.config.ConfigManager.ConfigStore;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.device.AppPackageInfo;
import com.zj.zjsdkplug.internal.device.DeviceInfo;
import com.zj.zjsdkplug.internal.device.DeviceInfo2;
import com.zj.zjsdkplug.internal.endpoint.ConfigEndpoint;
import com.zj.zjsdkplug.internal.endpoint.HttpStatusException;
import com.zj.zjsdkplug.internal.log.Base64Utils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.net.callback.ResponseCallback;
import com.zj.zjsdkplug.internal.store.PrefsStore;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONObject;

public class ConfigRequest extends BaseRequest<String> {
    public ConfigRequest(String cfg_version, ResponseCallback<String> callback) {
        super("", METHOD_GET, ConfigEndpoint.ConfigEndpointHolder.getInstance().buildUrl(Base64Utils.decodeToString("")), new HashMap<String, Object>(), 1, callback, false, 2500);
        try {
            params.put("appid", AdContext.AppSettingsHolder.ContextProvider.getAppId());
            params.put("cfg_version", cfg_version);
            params.put("", ZjSdk.getSdkVersion(null));
            params.put("", DeviceInfo.getVersionRelease());
            params.put("uuid_o", StringUtils.getOrDefault(PrefsStore.InstanceHolder.INSTANCE.getUuid(), true));
            params.put("user_id", StringUtils.getOrDefault(AdContext.AppSettingsHolder.ContextProvider.getUserId(), false));
            params.put("", AdContext.sdkFlag);
            params.put("brand", DeviceInfo.getBrand());
            params.put("package_name", AppPackageInfo.getPackageName());
            params.put("", AppPackageInfo.getVersionName());
            params.put("app_name", AppPackageInfo.getAppName());
            params.put("app_ver_code", AppPackageInfo.getVersionCode());
            params.put("model", DeviceInfo.getModel());
            params.put("", "android");
            params.put("oaid", "");
            params.put("imei", "");
            params.put("operator", "");
            params.put("network_type", "");
            params.put("device_type", DeviceInfo2.InstanceHolder.getInstance().getDeviceType());
            params.put("sdk_active_sec", ConfigStore.INSTANCE.getInstallTs());
            params.put("req_ms", System.currentTimeMillis());
            // Sends 1 when ConfigInstanceHolder.isDayChanged() reports true, and 0 otherwise.
            params.put("is_init", ConfigInstanceHolder.INSTANCE.isDayChanged() ? 1 : 0);
            String channel = AdContext.AppSettingsHolder.ContextProvider.getChannel();
            params.put("channel", channel == null ? "" : channel);
            params.put("app_extra", AdContext.AppSettingsHolder.ContextProvider.getAppExtra());
            params.put("version_code", 20251125);
        } catch (Throwable e) {
            Logger.logWarnDebugFlag("ZjSdk", Logger.formatMessage(tag, Log.getStackTraceString(e)));
        }
        // Registered outside the try block so it survives a failed params fill.
        addListener(ConfigEndpoint.ConfigEndpointHolder.INSTANCE.listener);
    }

    @SuppressLint("NewApi")
    @Override
    public String parseResponse(String response) throws Exception {
        JSONObject rootJson = new JSONObject(response);
        int code = rootJson.getInt("code");
        if (code == 200) {
            final String data = rootJson.getString("data");
            // The same API-33 branch as AdRequest2 chooses the decode overload, which is why
            // NewApi is suppressed.
            return DeviceInfo.getSdkInt() >= 33 ? URLDecoder.decode(data, StandardCharsets.UTF_8) : URLDecoder.decode(data);
        } else {
            // optString yields an empty message when "msg" is absent. The thrown exception becomes
            // the cause passed to deliverError.
            throw new HttpStatusException(code, rootJson.optString("msg"));
        }
    }
}
