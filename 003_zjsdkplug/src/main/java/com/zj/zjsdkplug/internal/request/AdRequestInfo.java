package com.zj.zjsdkplug.internal.request;

import com.zj.zjsdkplug.internal.api.LogRequest;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.UuidUtil;
import com.zj.zjsdkplug.internal.net.task.RequestExecutor;
import com.zj.zjsdkplug.internal.sdk.AdContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Event reports of one ad request, sent to the event service (LogRequest). "event" tells what
 * happened: 0 a source was asked, 1 a source filled (with its price, and in_time 1 when the
 * round still took it), 5 a source or the ad failed, 2 shown, 3 clicked, 7 finished, 8 rendered,
 * 9 show failed, 11 a watched page event; "bid_status" reports carry a bid id instead.
 */
public class AdRequestInfo {

    /**
     * Who asked: placement key and type, request id, placement token, user (sub) id, and per ad
     * its slot id, platform type, app id, token, tag, network placement id and reward trade id.
     */
    public static class AdParams {
        public String key;
        public int type;
        public String deviceId;
        public String posId;
        public String subId;
        public String requestId;
        public String slotId;
        public int platformType;
        /**
         * Read when the object is built; copy then overwrites it with the source's value.
         */
        public String appId = AdContext.AppSettingsHolder.ContextProvider.getAppId();
        public String token;
        public String tradeId;
        public String extraTag;
        public String placementId;

        /**
         * A copy for one ad, which gets its own slot id.
         */
        public static AdParams copy(AdParams src) {
            // A null source gives params with only the default appId and a fresh slot id.
            AdParams params = new AdParams();
            if (src != null) {
                params.key = src.key;
                params.type = src.type;
                params.deviceId = src.deviceId;
                params.posId = src.posId;
                params.subId = src.subId;
                params.requestId = src.requestId;
                params.platformType = src.platformType;
                params.appId = src.appId;
                params.token = src.token;
                params.tradeId = src.tradeId;
                params.extraTag = src.extraTag;
                params.placementId = src.placementId;
            }
            // Always a new id, so two copies of one source report different slot_id values.
            params.slotId = UuidUtil.generateUuid();
            return params;
        }
    }

    /**
     * Every report carries event and ts in ms; with null params these are its only keys.
     */
    public static Map<String, Object> base(AdParams params, int event) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", event);
        map.put("ts", System.currentTimeMillis());
        if (params != null) {
            map.put("appid", params.appId);
            map.put("posid", params.key);
            map.put("pos_type", params.type);
            map.put("req_id", params.deviceId);
            map.put("token", params.posId);
            map.put("sub_id", params.subId);
            map.put("slot_id", params.slotId);
            map.put("trade_id", params.tradeId);
            map.put("tag", params.extraTag);
            map.put("placement_id", params.placementId);
        }
        return map;
    }

    /**
     * Adds the network type (adn) and its placement (adn_pos) only when a strategy is given.
     */
    public static Map<String, Object> of(AdParams params, AdStrategy strategy, int event) {
        Map<String, Object> map = base(params, event);
        if (strategy != null) {
            map.put("adn", strategy.adType);
            map.put("adn_pos", strategy.placement);
        }
        return map;
    }

    /**
     * Queued on the request pool: this returns before the report is sent, and the caller never
     * sees a send failure.
     */
    public static void send(Map<String, Object> map) {
        RequestExecutor.getInstance().execute(new LogRequest(map));
    }

    public static void reportStatus(AdParams params, AdStrategy strategy, int event, String msg) {
        Map<String, Object> map = of(params, strategy, event);
        map.put("msg", msg);
        send(map);
    }

    public static void reportPriceStatus(AdParams params, AdStrategy strategy, int event, int price) {
        Map<String, Object> map = of(params, strategy, event);
        map.put("price", price);
        send(map);
    }

    /**
     * Built on base, so it never carries adn or adn_pos.
     */
    public static void reportBidStatus(AdParams params, String bidId, int impType, int event, String msg,
                                       int code, String detail) {
        Map<String, Object> map = base(params, event);
        map.put("bid_id", bidId);
        map.put("imp_type", impType);
        map.put("msg", msg);
        map.put("code", code);
        map.put("detail", detail);
        send(map);
    }

    /**
     * Sends the same event 5 report as recordFailure.
     */
    public static void reportError(AdParams params, AdStrategy strategy, int code, String msg) {
        recordFailure(params, strategy, code, msg);
    }

    /**
     * Event 0: the source was asked.
     */
    public static void applyLoaded(AdParams params, AdStrategy strategy) {
        send(of(params, strategy, 0));
    }

    /**
     * Sends event 1, a fill, with its price, in_time as 1 or 0 and the ad name.
     */
    public static void recordDetailedFailure(AdParams params, AdStrategy strategy, int price, boolean inTime, String adName) {
        Map<String, Object> map = of(params, strategy, 1);
        map.put("price", price);
        map.put("in_time", inTime ? 1 : 0);
        map.put("ad_name", adName);
        send(map);
    }

    public static void recordFailure(AdParams params, AdStrategy strategy, int code, String msg) {
        Map<String, Object> map = of(params, strategy, 5);
        map.put("code", code);
        map.put("msg", msg);
        send(map);
    }

    /**
     * Events 0 and 5 keyed by a source id and network type instead of a strategy.
     */
    public static void recordSourced(AdParams params, String sourceId, int adType) {
        Map<String, Object> map = base(params, 0);
        map.put("source", sourceId);
        map.put("adn", adType);
        send(map);
    }

    public static void recordSourcedFailure(AdParams params, String sourceId, int adType, int code, String msg) {
        Map<String, Object> map = base(params, 5);
        map.put("source", sourceId);
        map.put("adn", adType);
        map.put("code", code);
        map.put("msg", msg);
        send(map);
    }
}
