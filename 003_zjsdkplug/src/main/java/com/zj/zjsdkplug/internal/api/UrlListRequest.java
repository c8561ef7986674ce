/*
 * Fetches an encrypted body from a static-endpoint URL formatted with the app id, with up to three
 * attempts. It decrypts the body into a list of strings.
 */
package com.zj.zjsdkplug.internal.api;

import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.endpoint.StaticEndpoint;
import com.zj.zjsdkplug.internal.log.AesCrypto;
import com.zj.zjsdkplug.internal.log.Base64Utils;
import com.zj.zjsdkplug.internal.net.callback.ResponseCallback;

import java.util.LinkedList;

public class UrlListRequest extends BaseRequest<LinkedList<String>> {
    public UrlListRequest(ResponseCallback<LinkedList<String>> callback) {
        super("", METHOD_GET, String.format(StaticEndpoint.StaticEndpointHolder.getInstance().buildUrl(Base64Utils.decodeToString("")), AdContext.AppSettingsHolder.ContextProvider.getAppId()), null, 3, callback, false, 2500);
        addListener(StaticEndpoint.StaticEndpointHolder.INSTANCE.listener);
    }

    @Override
    public LinkedList<String> parseResponse(String response) {
        // If decryptParts throws, run() retries; a null list becomes an "empty" error.
        return AesCrypto.decryptParts(response);
    }
}
