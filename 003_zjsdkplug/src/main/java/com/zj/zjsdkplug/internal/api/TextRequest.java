/*
 * Downloads plain text from a static-endpoint URL formatted with the app id. No params are sent.
 */
package com.zj.zjsdkplug.internal.api;

import android.text.TextUtils;

import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.endpoint.StaticEndpoint;
import com.zj.zjsdkplug.internal.log.Base64Utils;
import com.zj.zjsdkplug.internal.net.callback.ResponseCallback;

public class TextRequest extends BaseRequest<String> {

    public TextRequest(ResponseCallback<String> callback) {
        super("", METHOD_GET, String.format(StaticEndpoint.StaticEndpointHolder.getInstance().buildUrl(Base64Utils.decodeToString("")), AdContext.AppSettingsHolder.ContextProvider.getAppId()), null, 1, callback, false, 2500);
        addListener(StaticEndpoint.StaticEndpointHolder.INSTANCE.listener);
    }

    @Override
    public String parseResponse(String response) {
        try {
            // A null or whitespace-only body returns null, which deliverResult reports to the
            // callback as an "empty" error.
            if (response == null || TextUtils.isEmpty(response.trim())) return null;
            return response;
        } catch (Throwable ignore) {
            return null;
        }
    }
}
