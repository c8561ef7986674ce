package com.zj.zjsdkplug.internal.api;

import android.annotation.SuppressLint;
import android.util.Log;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.config.ConfigInstanceHolder;
import com.zj.zjsdkplug.internal.config.ConfigStore;
import com.zj.zjsdkplug.internal.core.AdContext;
import com.zj.zjsdkplug.internal.device.AppInfo2;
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
            params.put("appid", AdContext.ContextProvider.INSTANCE.getAppId());
            params.put("cfg_version", cfg_version);
            params.put("", ZjSdk.getSdkVersion(null));
            params.put("", DeviceInfo.getVersionRelease());
            params.put("uuid_o", StringUtils.getOrDefault(PrefsStore.PrefsStoreHolder.INSTANCE.getUuid(), true));
            params.put("user_id", StringUtils.getOrDefault(AdContext.ContextProvider.INSTANCE.getUserId(), false));
            params.put("", AdContext.sdkFlag);
            params.put("brand", DeviceInfo.getBrand());
            params.put("package_name", AppInfo2.getPackageName());
            params.put("", AppInfo2.getVersionName());
            params.put("app_name", AppInfo2.getAppName());
            params.put("app_ver_code", AppInfo2.getVersionCode());
            params.put("model", DeviceInfo.getModel());
            params.put("", "android");
            params.put("oaid", "");
            params.put("imei", "");
            params.put("operator", "");
            params.put("network_type", "");
            params.put("device_type", DeviceInfo2.DeviceInfo2Holder.getInstance().getDeviceType());
            params.put("sdk_active_sec", ConfigStore.INSTANCE.getInstallTs());
            params.put("req_ms", System.currentTimeMillis());
            params.put("is_init", ConfigInstanceHolder.INSTANCE.isDayChanged() ? 1 : 0);
            String channel = AdContext.ContextProvider.INSTANCE.getChannel();
            params.put("channel", channel == null ? "" : channel);
            params.put("app_extra", AdContext.ContextProvider.INSTANCE.getAppExtra());
            params.put("version_code", 20251125);
        } catch (Throwable e) {
            Logger.logWarnDebugFlag("ZjSdk", Logger.formatMessage(tag, Log.getStackTraceString(e)));
        }
        addListener(ConfigEndpoint.ConfigEndpointHolder.INSTANCE.listener);
    }

    @SuppressLint("NewApi")
    @Override
    public String parseResponse(String response) throws Exception {
        JSONObject rootJson = new JSONObject(response);
        int code = rootJson.getInt("code");
        if (code == 200) {
            final String data = rootJson.getString("data");
            return DeviceInfo.getSdkInt() >= 33 ? URLDecoder.decode(data, StandardCharsets.UTF_8) : URLDecoder.decode(data);
        } else {
            throw new HttpStatusException(code, rootJson.optString("msg"));
        }
    }
}
