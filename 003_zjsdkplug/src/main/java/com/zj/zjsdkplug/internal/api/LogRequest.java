/*
 * Pushes a log record to the event endpoint as a POST with no callback. Because skipBody is true,
 * the reply is never read and nothing is delivered on success. Failures reach only the event
 * endpoint's listener.
 */
package com.zj.zjsdkplug.internal.api;

import com.zj.zjsdkplug.internal.endpoint.EventEndpoint;
import com.zj.zjsdkplug.internal.log.Base64Utils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.Sha256Utils;
import com.zj.zjsdkplug.internal.log.StringUtils;

import java.util.Map;

public class LogRequest extends BaseRequest<Object> {
    public LogRequest(Map<String, Object> params) {
        super("log", METHOD_POST, EventEndpoint.EventEndpointHolder.getInstance().buildUrl(Base64Utils.decodeToString("")), params, 1, null, true, 2500);
        try {
            // The signature is the SHA-256 hex of the SHA-256 hex of the query string. It is
            // computed before "sign" is put into the map, so it covers only the caller's fields.
            // The put also changes the caller's map.
            String sign = Sha256Utils.sha256Hex(Sha256Utils.sha256Hex(StringUtils.buildQueryString(tag, params)));
            Logger.logChunked("ZjSdk", Logger.formatMessage(tag, "onPushLog: " + params));
            params.put("sign", sign);
        } catch (Throwable ex) {
            Logger.logChunked("ZjSdk", Logger.formatMessage(tag, "get sign error"));
        }
        addListener(EventEndpoint.EventEndpointHolder.getInstance().listener);
    }

    @Override
    public Object parseResponse(String response) {
        return null;
    }
}
