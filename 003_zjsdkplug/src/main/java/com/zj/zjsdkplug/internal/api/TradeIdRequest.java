/*
 * Requests a trade id for an ad. The constructor builds a signed parameter map from app info, ids
 * and a JSON-encoded data map. parseResponse extracts data.trade_id and returns an empty string
 * for a non-200 code or an unreadable reply. The constructor has no catch, so a failure while
 * building params reaches the caller.
 */
package com.zj.zjsdkplug.internal.api;

import com.zj.zjsdkplug.internal.device.DeviceInfo2;
import com.zj.zjsdkplug.internal.endpoint.IncentiveEndpoint;
import com.zj.zjsdkplug.internal.net.callback.ResponseCallback;
import com.zj.zjsdkplug.internal.log.Base64Utils;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.log.AesCrypto;
import com.zj.zjsdkplug.internal.log.Sha256Utils;
import com.zj.zjsdkplug.internal.parse.AdConfigParser;
import com.zj.zjsdkplug.internal.store.PrefsStore;
import com.zj.zjsdkplug.internal.sdk.AdContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TradeIdRequest extends BaseRequest<String> {

    public TradeIdRequest(String tid, String sdkRid, int pmType, String pmId, Map<String, String> data, ResponseCallback<String> callback) {
        super("tr", 2, IncentiveEndpoint.IncentiveEndpointHolder.getInstance().buildUrl(Base64Utils.decodeToString("YXBpL3YyL2luY2VudGl2ZXM="))
                , new HashMap<>(), 2, callback, false, 2500);
        // App info goes in first, so any of its keys that match the ones below are overwritten.
        this.params.putAll(DeviceInfo2.InstanceHolder.getInstance().getAppInfo());
        this.params.put("appid", AdContext.AppSettingsHolder.ContextProvider.getAppId());
        this.params.put("ad_id", tid);
        // This signature hashes the app id, not a trade id, joined with the same key-table string.
        String sign = Sha256Utils.sha256Hex(AdContext.AppSettingsHolder.ContextProvider.getAppId() + AesCrypto.longsToString(AesCrypto.getLongTableO()));
        this.params.put("sign", sign);
        this.params.put("uuid_o", StringUtils.getOrDefault(PrefsStore.InstanceHolder.INSTANCE.getUuid(), true));
        // The whole data map travels as one JSON string under the data key.
        JSONObject dataObj = new JSONObject(data);
        this.params.put("data", dataObj.toString());
        this.params.put("pm_type", AdConfigParser.toExternalPlatformId(pmType));
        this.params.put("pm_id", pmId);
        this.params.put("sdk_rid", sdkRid == null ? "" : sdkRid);
        addListener(IncentiveEndpoint.IncentiveEndpointHolder.INSTANCE.listener);
    }

    @Override
    public String parseResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int code = object.getInt("code");
            // For example {"code":200,"data":{"trade_id":"t1"}} returns "t1"; {"code":500} falls
            // through to "", as does a 200 reply without data.trade_id.
            if (code == 200) {
                JSONObject dataObj = object.getJSONObject("data");
                return dataObj.getString("trade_id");
            }
        } catch (Throwable ignore) {
        }
        return "";
    }
}
