/*
 * Posts an initialization report to the event endpoint as a form body, with app, user, device and
 * SDK fields. The class extends the raw BaseRequest, so parseResponse returns Object. Any 2xx
 * reply whose body can be read yields Boolean.TRUE, so the callback gets onSuccess without the
 * body being inspected.
 */
package com.zj.zjsdkplug.internal.api;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.device.AppPackageInfo;
import com.zj.zjsdkplug.internal.device.DeviceInfo;
import com.zj.zjsdkplug.internal.endpoint.EventEndpoint;
import com.zj.zjsdkplug.internal.log.Base64Utils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.net.callback.ResponseCallback;
import com.zj.zjsdkplug.internal.store.PrefsStore;

import java.util.HashMap;

public class InitRequest extends BaseRequest {
    public InitRequest(ResponseCallback<Boolean> callback) {
        // As a POST it uses doPost's fixed 5000 ms timeouts; the 2500 given here does not apply.
        super("", METHOD_POST, EventEndpoint.EventEndpointHolder.getInstance().buildUrl(Base64Utils.decodeToString("")), new HashMap<String, Object>(), 1, callback, false, 2500);
        try {
            params.put("appid", AdContext.AppSettingsHolder.ContextProvider.getAppId());
            params.put("user_id", StringUtils.getOrDefault(AdContext.AppSettingsHolder.ContextProvider.getUserId(), false));
            params.put("", AdContext.sdkFlag);
            params.put("", ZjSdk.getSdkVersion(null));
            params.put("brand", DeviceInfo.getBrand());
            params.put("package_name", AppPackageInfo.getPackageName());
            params.put("uuid_o", StringUtils.getOrDefault(PrefsStore.InstanceHolder.INSTANCE.getUuid(), true));
            params.put("", AppPackageInfo.getVersionName());
            params.put("app_name", AppPackageInfo.getAppName());
            params.put("app_ver_code", AppPackageInfo.getVersionCode());
            params.put("model", DeviceInfo.getModel());
            params.put("", "android");
            params.put("", DeviceInfo.getVersionRelease());
            params.put("", DeviceInfo.getSdkInt());
            params.put("oaid", "");
            params.put("imei", "");
        } catch (Throwable ex) {
            Logger.logChunked("ZjSdk", Logger.formatMessage(tag, "get sign error"));
        }
        addListener(EventEndpoint.EventEndpointHolder.INSTANCE.listener);
    }

    /**
     * Even an empty body maps to TRUE, so deliverResult never turns this request's reply into an
     * "empty" error.
     */
    @Override
    public Object parseResponse(String response) throws Exception {
        return Boolean.TRUE;
    }

    public Boolean parseBoolean(String response) {
        return Boolean.TRUE;
    }
}
