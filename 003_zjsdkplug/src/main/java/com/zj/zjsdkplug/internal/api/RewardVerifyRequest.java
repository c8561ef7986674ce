/*
 * Builds and parses the reward verification call. The constructor fills the inherited params map
 * with ad, trade, device and signature fields, aims the request at an incentive endpoint URL and
 * registers that endpoint's shared listener. parseResponse turns the server's JSON into a Bundle
 * that callers read through the three public keys. A parse failure never throws; it yields a
 * Bundle marked invalid with an error code.
 */
package com.zj.zjsdkplug.internal.api;

import android.os.Bundle;

import com.zj.zjsdkplug.internal.endpoint.IncentiveEndpoint;
import com.zj.zjsdkplug.internal.net.callback.ResponseCallback;
import com.zj.zjsdkplug.internal.log.Base64Utils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.log.AesCrypto;
import com.zj.zjsdkplug.internal.log.Sha256Utils;
import com.zj.zjsdkplug.internal.parse.AdConfigParser;
import com.zj.zjsdkplug.internal.store.PrefsStore;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RewardVerifyRequest extends BaseRequest<Bundle> {

    public static final String REWARD_VALID_KEY = "isRewardValid";
    public static final String ERROR_CODE_KEY = "errorCode";
    public static final String ERROR_MSG_KEY = "errorMsg";

    public RewardVerifyRequest(String tid, String trade_id, String sdk_rid, int pmType, String msel, Map<String, String> extra,
                               int extPrice, int ver, boolean syncNotify, ResponseCallback<Bundle> callback) {
        // When syncNotify is true the base class gets false for its boolean flag and 10000 as its
        // last argument; otherwise it gets true and 2500.
        super("rr", 2, IncentiveEndpoint.IncentiveEndpointHolder.getInstance().buildUrl(Base64Utils.decodeToString("YXBpL3YyL2luY2VudGl2ZXMvdmVyaWZ5"))
                , new HashMap<>(), 2, callback, !syncNotify, syncNotify ? 10000 : 2500);
        try {
            this.params.put("ad_id", tid);
            this.params.put("appid", AdContext.AppSettingsHolder.ContextProvider.getAppId());
            this.params.put("trade_id", trade_id);
            // Entries in extra overwrite ad_id, appid and trade_id if they share a key, but every
            // field put below overwrites extra. If extra is null, putAll throws, the catch below
            // logs, and none of the later fields are added.
            this.params.putAll(extra);
            // A negative price leaves ext_price out; for example -1 omits it while 0 sends "0".
            if (extPrice >= 0) {
                this.params.put("ext_price", String.valueOf(extPrice));
            }
            this.params.put("uuid_o", StringUtils.getOrDefault(PrefsStore.InstanceHolder.INSTANCE.getUuid(), true));
            // ver and msel are sent only when ver is 2 or more. Note that msel carries sdk_rid
            // here, while the msel argument goes to pm_id below.
            if (ver > 1) {
                this.params.put("ver", String.valueOf(AdContext.VERSION));
                this.params.put("msel", String.valueOf(sdk_rid));
            }
            if (syncNotify) {
                this.params.put("is_sync_notify", 1);
            }
            // Signature over the trade id and the built-in key table
            String sign = Sha256Utils.sha256Hex(trade_id + AesCrypto.longsToString(AesCrypto.getLongTableO()));
            this.params.put("sign", sign);
            this.params.put("pm_type", AdConfigParser.toExternalPlatformId(pmType));
            this.params.put("pm_id", msel);
            this.params.put("sdk_rid", sdk_rid == null ? "" : sdk_rid);
        } catch (Throwable error) {
            Logger.logChunked("ZjSdk", Logger.formatMessage(this.tag, "get sign error"));
        }
        addListener(IncentiveEndpoint.IncentiveEndpointHolder.INSTANCE.listener);
    }

    @Override
    public Bundle parseResponse(String response) {
        Bundle result = new Bundle();
        try {
            JSONObject resultObj = new JSONObject(response);
            JSONObject dataObj = resultObj.getJSONObject("data");
            // Only data.isValid is read and no top-level code is checked; for example
            // {"data":{"isValid":true}} gives valid, code 0 and an empty message.
            result.putBoolean(REWARD_VALID_KEY, dataObj.getBoolean("isValid"));
            result.putInt(ERROR_CODE_KEY, 0);
            result.putString(ERROR_MSG_KEY, "");
        } catch (Throwable ignore) {
            result.putBoolean(REWARD_VALID_KEY, false);
            result.putInt(ERROR_CODE_KEY, ErrorCodes.errorCode994001);
            result.putString(ERROR_MSG_KEY, "解析失败");
        }
        return result;
    }
}
