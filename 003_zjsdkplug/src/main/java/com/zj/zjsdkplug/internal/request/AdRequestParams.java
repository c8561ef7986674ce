/*
 * Holds the settings of one ad request and renders them in two forms. buildPayload writes a JSON
 * string into jsonPayload from an AdLoader and shared app state, and toParamMap returns the user
 * and extra fields as a string map. notifyMode is fixed at construction, while protocolVersion and
 * extraInfo must be set before buildPayload to take effect.
 */
package com.zj.zjsdkplug.internal.request;

import android.util.Log;

import com.zj.zjsdk.annotations.NativeAdExtraTypeCode;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.store.PrefsStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestParams {

    /**
     * Zero unless assigned; only values above 1 add the version, msel and notify keys to the
     * payload.
     */
    public int protocolVersion;
    public int pageSize;
    /**
     * Fixed per request; the no-argument constructor uses 1, and only 2 adds is_only_notify_self
     * to the payload, and only when protocolVersion is above 1.
     */
    public final int notifyMode;
    public boolean highPriority;
    public boolean adEnabled;
    public int sortOrder;
    public int pageIndex;

    public boolean isEnabled = true;
    public String jsonPayload;
    public String userId;
    public String extraInfo = "";

    @NativeAdExtraTypeCode
    public int extraTypeCode = 0;

    public AdRequestParams() {
        this(1);
    }

    public AdRequestParams(int notifyMode) {
        super();

        this.notifyMode = notifyMode;
    }

    /**
     * Overwrites jsonPayload on each call, so it reflects the fields at call time. With
     * protocolVersion 2 and notifyMode 2 the JSON gains version, msel and is_only_notify_self = 1;
     * with protocolVersion 1 only the base keys appear.
     */
    public void buildPayload(AdLoader adLoader) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("zj_adID", adLoader.posId);
            jsonObject.put("user_id_o", StringUtils.getOrDefault(adLoader.subId, true));
            jsonObject.put("appId", AdContext.AppSettingsHolder.ContextProvider.getAppId());
            // extrainfo_o is left out entirely when extraInfo is empty, rather than sent with a
            // default.
            if (StringUtils.isNotEmpty(extraInfo))
                jsonObject.put("extrainfo_o", StringUtils.getOrDefault(extraInfo, true));
            jsonObject.put("uuid_o", StringUtils.getOrDefault(PrefsStore.InstanceHolder.INSTANCE.getUuid(), true));
            if (protocolVersion > 1) {
                jsonObject.put("version", String.valueOf(AdContext.VERSION));
                jsonObject.put("msel", String.valueOf(adLoader.deviceId));
                if (notifyMode == 2)
                    jsonObject.put("is_only_notify_self", 1);
            }
        } catch (JSONException e) {
            // On a JSONException the keys put so far are kept, and jsonPayload is still assigned
            // below from the partial object.
            Logger.logWarnDebugFlag(
                    "ZjSdk",
                    Logger.formatMessage(
                            "GSO",
                            Log.getStackTraceString(e)
                    )
            );
        }
        jsonPayload = jsonObject.toString();
    }

    public Map<String, String> toParamMap() {
        Map<String, String> map = new HashMap<>();
        // Unlike the payload, extra_o is always included, even when extraInfo is empty; both
        // values pass through getOrDefault.
        map.put("user_id_o", StringUtils.getOrDefault(userId, true));
        map.put("extra_o", StringUtils.getOrDefault(extraInfo, true));
        return map;
    }
}
