/*
 * Turns server-sent JSON ad configuration into SDK model objects: app-level settings become an
 * AdConfig, and each ad slot becomes a PlatformConfig. Each slot holds a flat list of AdStrategy
 * entries and a list of AdGroup entries, and every group carries its own AdStrategy tiers.
 * parseAdList calls parseAd once per slot; parseAd calls parseAdType for the slot type and
 * parseItem for every strategy or tier, and parseItem calls parsePlatformId to turn a platform
 * name into an AdTypeConstants value. parseAd throws on a missing key or bad type, and parseAdList
 * then skips that slot; faults inside the strategy or group sections are only logged. The class
 * keeps no state of its own, and parseAppConfig's one side effect is resetting the shared
 * StaticEndpoint holder.
 */
package com.zj.zjsdkplug.internal.parse;

import android.text.TextUtils;

import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.config3.AdExtras;
import com.zj.zjsdkplug.internal.config3.AdGroup;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.config3.PlatformConfig;
import com.zj.zjsdkplug.internal.endpoint.StaticEndpoint;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置解析器 (AdConfigParser)。
 * <p>
 * 负责将服务端下发的 JSON 广告配置转换成 SDK 内部模型：
 * {@link AdConfig}（平台参数）、{@link PlatformConfig}（单条广告位）、
 * {@link AdStrategy}（单个平台广告源）、{@link AdGroup}（PD 策略组）、{@link AdExtras}（扩展参数）。
 * </p>
 *
 * <h3>一、解析的功能</h3>
 * <ol>
 *     <li><b>平台参数解析</b>：appId、platform（平台名称）及其余平台开关、域名列表、比例等字段。</li>
 *     <li><b>广告位列表解析</b>：key(zj_adID/posid)、类型(type)、各项开关与数值、
 *     hb 列表(items_hb/bd_pos 作为 {@link AdStrategy})、PD 策略组(items_pd/pos 作为 {@link AdGroup})。</li>
 *     <li><b>字段映射与默认值</b>：多数字段用 {@code optInt}/{@code optString}/{@code optDouble}，
 *     缺失时给默认值。</li>
 *     <li><b>类型与格式</b>：platform 字符串→平台标识（见 {@link #parsePlatformId(String)} 与 {@link AdTypeConstants}）；
 *     type 字符串→广告类型整型（见 {@link #parseAdType(String)}）。</li>
 *     <li><b>容错</b>：PD/HB 列表解析出错仅打日志，不中断整体解析；
 *     type 缺失或无法解析时抛 {@link JSONException}。</li>
 * </ol>
 *
 * <h3>二、字段规范</h3>
 * <ul>
 *     <li><b>AdConfig（平台配置）</b>：
 *     <ul>
 *         <li>codeId：优先 {@code appId}，空则 {@code pm_appid}。</li>
 *         <li>adapterType：{@code platform}，见 {@link #parsePlatformId(String)}；未知→-1。</li>
 *         <li>appId：{@code appKey} | sdkKey：{@code wx_app_id} | weight：{@code can_init} | loadTimeout：{@code can_read_oaid}</li>
 *         <li>retryCount：{@code is_disconnect} | showInterval：{@code is_skip_pos_conf_req} | {@code switch_main_domain==1} 时切换主域名</li>
 *         <li>extra1：{@code domain_list_reward} | extra2：{@code domain_list_zj_report} | extra3：{@code domain_list_dsp}</li>
 *         <li>enabled：{@code is_mediation==1} | placementId：{@code app_secret}| loadOnStart：{@code shakeable}默认true | preload：{@code reward_chk_has_ecpm==1} | sortIndex：{@code ecpm_ratio}默认100 |</li>
 *         <li>maxRequests：{@code hb_ratio}默认100</li>
 *         <li>bidding：{@code dis_pkg_rc==1} | autoRefresh：{@code adn_name==1} | reportEnabled：{@code adn_pos_id==1}</li>
 *         <li>adCount：{@code privacy_strategy}默认1 | note：{@code available_pkg_info}</li>
 *     </ul>
 *     </li>
 *     <li><b>PlatformConfig（广告位）</b>：
 *     <ul>
 *         <li>key：{@code zj_adID} 优先，空则 {@code posid}。</li>
 *         <li>type：{@code type} 为字符串枚举，见 parseAdType。</li>
 *         <li>cacheable：{@code is_service==1} | times：{@code reward_ver}默认1 | needPreload：{@code is_pd_cache==1} | interval：{@code is_request_version}默认2</li>
 *         <li>allowSkip：{@code is_verify_params==1} | extra：{@code pos_template_id}默认"0" | priority：{@code ecpm_ratio}</li>
 *         <li>strategies(hb列表)：{@code items_hb} 或 {@code bd_pos}；元素解析见 parseItem（platform 字符串→平台标识）。</li>
 *         <li>groups(PD策略组列表)：items_pd 或 pos；{@code pd_price}→weight，{@code show_genre}→priority，</li>
 *         <li>{@code timeout}→level，{@code tiers}→子 AdStrategy 列表，tier 同样 platform/price/placement/extra。</li>
 *     </ul>
 *     </li>
 * </ul>
 *
 */
public class AdConfigParser {
    /**
     * Tag embedded in every log message this parser writes.
     */
    public static final String TAG = "CH";

    /**
     * 广告位列表节点解析，解析失败的条目会被跳过
     *
     * @param list 后端下发的广告位列表
     * @return 解析后的广告位模型列表
     */
    public static List<PlatformConfig> parseAdList(JSONArray list) {
        // The result keeps input order minus skipped entries; an empty array gives an empty list.
        ArrayList<PlatformConfig> ads = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            try {
                // getJSONObject throws for a non-object element, and parseAd throws when both
                // zj_adID and posid are missing or when type is bad; either way the catch below
                // drops only that slot.
                PlatformConfig config = parseAd(list.getJSONObject(i));
                ads.add(config);
            } catch (JSONException ignored) {
            }
        }
        return ads;
    }


    /**
     * 应用平台参数解析
     *
     * @param jsonObject 广告平台参数
     * @return 平台配置对象
     */
    public static AdConfig parseAppConfig(JSONObject jsonObject) throws JSONException {
        // Fields are filled in source order inside one try. A JSONException from getString
        // (pm_appid when appId is empty, or a missing platform) stops filling at that point, and
        // the partly filled config is still returned instead of the exception.
        AdConfig config = new AdConfig();
        try {
            config.codeId = jsonObject.optString("appId");
            if (TextUtils.isEmpty(config.codeId)) {
                // Example: an empty appId and no pm_appid make getString throw, so every later
                // field keeps its AdConfig default.
                config.codeId = jsonObject.getString("pm_appid");
            }
            // Unknown platform names become -1 through parsePlatformId; matching is
            // case-insensitive, so "GDT" and "gdt" give the same id.
            config.adapterType = parsePlatformId(jsonObject.getString("platform"));
            config.appId = jsonObject.optString("appKey");
            config.sdkKey = jsonObject.optString("wx_app_id");
            config.weight = jsonObject.optInt("can_init");
            config.loadTimeout = jsonObject.optInt("can_read_oaid");
            config.retryCount = jsonObject.optInt("is_disconnect");
            config.showInterval = jsonObject.optInt("is_skip_pos_conf_req");
            int switchMainDomain = jsonObject.optInt("switch_main_domain");
            // 切换主域名
            if (switchMainDomain == 1) {
                // This side effect on a shared singleton runs mid-parse, only if parsing got this
                // far; an earlier throw skips the reset.
                StaticEndpoint.StaticEndpointHolder.getInstance().reset();
            }
            //domain_list_reward
            config.extra1 = jsonObject.optString("domain_list_reward");
            //domain_list_zj_report
            config.extra2 = jsonObject.optString("domain_list_zj_report");
            //domain_list_dsp
            config.extra3 = jsonObject.optString("domain_list_dsp");
            config.enabled = jsonObject.optInt("is_mediation") == 1;
            config.placementId = jsonObject.optString("app_secret");
            // A missing shakeable counts as 1, so loadOnStart is true unless a value is present
            // and not 1, e.g. 0 gives false.
            config.loadOnStart = jsonObject.optInt("shakeable", 1) == 1;
            config.bidding = jsonObject.optInt("dis_pkg_rc") == 1;
            // ecpm_ratio and hb_ratio default to 100 only when absent; any present integer,
            // including 0, is kept as is.
            config.sortIndex = jsonObject.optInt("ecpm_ratio", 100);
            config.maxRequests = jsonObject.optInt("hb_ratio", 100);
            config.preload = jsonObject.optInt("reward_chk_has_ecpm", 0) == 1;
            config.autoRefresh = jsonObject.optInt("adn_name", 0) == 1;
            config.reportEnabled = jsonObject.optInt("adn_pos_id", 0) == 1;
            // privacy_strategy defaults to 1, unlike the other integer fields here, which default
            // to 0.
            config.adCount = jsonObject.optInt("privacy_strategy", 1);
            config.note = jsonObject.optString("available_pkg_info");
        } catch (JSONException ignore) {
        }
        return config;
    }

    /**
     * 广告位节点解析
     *
     * @param jsonObject 当前广告位参数
     * @return 广告位模型
     * @throws JSONException 广告类型错误或缺少 posid 时抛出
     */
    public static PlatformConfig parseAd(JSONObject jsonObject) throws JSONException {
        PlatformConfig config = new PlatformConfig();
        config.key = jsonObject.optString("zj_adID");
        if (TextUtils.isEmpty(config.key)) {
            // zj_adID 为空时使用 posid
            config.key = jsonObject.getString("posid");
        }
        // parseAdType throws for a missing, empty or unknown type, which rejects the slot; the
        // reads after it use defaults and do not throw.
        config.type = parseAdType(jsonObject.getString("type"));
        config.cacheable = jsonObject.optInt("is_service") == 1;
        // Defaults when absent: reward_ver 1, is_pd_cache 0, is_request_version 2, pos_template_id
        // "0", ecpm_ratio 0.
        config.times = jsonObject.optInt("reward_ver", 1);
        config.needPreload = jsonObject.optInt("is_pd_cache", 0) == 1;
        config.interval = jsonObject.optInt("is_request_version", 2);
        config.allowSkip = jsonObject.optInt("is_verify_params", 0) == 1;
        config.extra = jsonObject.optString("pos_template_id", "0");
        config.priority = jsonObject.optInt("ecpm_ratio", 0);
        try {
            // The list is built in full before it is assigned, so a Throwable mid-loop leaves
            // config.strategies unassigned rather than half filled.
            LinkedList<AdStrategy> strategies = new LinkedList<>();
            JSONArray items = jsonObject.optJSONArray("items_hb");
            if (items == null || items.length() == 0) {
                // bd_pos is read only when items_hb is missing or empty; a non-empty items_hb wins
                // even if bd_pos is present.
                items = jsonObject.optJSONArray("bd_pos");
            }
            if (items != null && items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    // optJSONObject gives null for a non-object element; parseItem then returns
                    // null and the element is skipped.
                    JSONObject jsonItem = items.optJSONObject(i);
                    // HB entries are marked preloaded and get timeout 0, unlike PD tiers, which
                    // inherit their group's timeout.
                    AdStrategy platform = parseItem(jsonItem, true, 0);
                    if (platform != null) {
                        strategies.add(platform);
                    }
                }
            } else {
                // Only logged; strategies is still assigned the empty list below.
                Logger.logChunked("ZjSdk", Logger.formatMessage(TAG, config.key + ".hb is empty"));
            }
            config.strategies = strategies;
        } catch (Throwable e) {
            Logger.warnWithStackStrict(TAG, config.key + " unknown hb error", e);
        }
        try {
            // Same fallback rule as the HB list: pos is read only if items_pd is absent or empty.
            JSONArray jsonPds = jsonObject.optJSONArray("items_pd");
            if (jsonPds == null || jsonPds.length() == 0) {
                jsonPds = jsonObject.optJSONArray("pos");
            }
            LinkedList<AdGroup> positions = new LinkedList<>();
            if (jsonPds != null && jsonPds.length() > 0) {
                for (int i = 0; i < jsonPds.length(); i++) {
                    // Unlike the HB loop, getJSONObject here and getJSONArray("tiers") below throw
                    // on a non-object element or a missing tiers key. That throw leaves the loop
                    // for the catch below, so all groups of this slot are lost and config.groups
                    // is not assigned.
                    JSONObject jsonPd = jsonPds.getJSONObject(i);
                    AdGroup position = new AdGroup();
                    // optDouble without a fallback yields NaN for a missing pd_price, so weight
                    // becomes NaN, not 0.
                    position.weight = (float) jsonPd.optDouble("pd_price");
                    position.priority = jsonPd.optInt("show_genre", 1);
                    // timeout defaults to 0 and is handed to every tier of this group as its
                    // timeoutMs.
                    position.level = jsonPd.optInt("timeout", 0);
                    JSONArray jsons = jsonPd.getJSONArray("tiers");
                    LinkedList<AdStrategy> tiers = null;
                    if (jsons.length() > 0) {
                        tiers = new LinkedList<>();
                        for (int j = 0; j < jsons.length(); j++) {
                            JSONObject jsonTier = jsons.optJSONObject(j);
                            // Tiers are not marked preloaded; e.g. a group with timeout 3000 gives
                            // each of its tiers timeoutMs 3000.
                            AdStrategy tier = parseItem(jsonTier, false, position.level);
                            if (tier != null) {
                                tiers.add(tier);
                            }
                        }
                    } else {
                        // Logged with the group index; tiers stays null, so the check below drops
                        // the group.
                        Logger.logChunked("ZjSdk", Logger.formatMessage(TAG, config.key + ".t[" + i + "].size <= 0"));
                    }
                    // A group is kept only if at least one tier parsed; an empty tiers array, or
                    // one holding only non-object elements, drops the group.
                    if (tiers != null && !tiers.isEmpty()) {
                        position.strategies = tiers;
                        positions.add(position);
                    }
                }
            } else {
                // Only logged; groups is still assigned the empty list below.
                Logger.logChunked("ZjSdk", Logger.formatMessage(TAG, config.key + ".pd is empty"));
            }
            config.groups = positions;
        } catch (Throwable e) {
            Logger.warnWithStackStrict(TAG, config.key + " unknown pd error", e);
        }
        return config;
    }

    /**
     * 平台标识映射为对外平台编号，未知时返回 0
     *
     * @param internalId 平台标识，见 {@link AdTypeConstants}
     * @return 对外平台编号
     */
    public static int toExternalPlatformId(int internalId) {
        // Example: VALUE_2 (returned for "gdt") maps to 1 and VALUE_10 maps to 3; unlisted ids,
        // including VALUE_MINUS_1, give 0.
        switch (internalId) {
            case AdTypeConstants.VALUE_0:
                return 5;
            case AdTypeConstants.VALUE_1:
                return 4;
            case AdTypeConstants.VALUE_2:
                return 1;
            case AdTypeConstants.VALUE_3:
                return 2;
            case AdTypeConstants.VALUE_4:
                return 6;
            case AdTypeConstants.VALUE_6:
                return 10;
            case AdTypeConstants.VALUE_10:
                return 3;
            case AdTypeConstants.VALUE_11:
                return 16;
            case AdTypeConstants.VALUE_12:
                return 21;
            case AdTypeConstants.VALUE_15:
                return 24;
            case AdTypeConstants.VALUE_21:
                return 30;
            case AdTypeConstants.VALUE_22:
                return 31;
            case AdTypeConstants.VALUE_23:
                return 32;
            case AdTypeConstants.VALUE_24:
                return 33;
            case AdTypeConstants.VALUE_26:
                return 40;
            case AdTypeConstants.VALUE_27:
                return 41;
            case AdTypeConstants.VALUE_29:
                return 47;
            case AdTypeConstants.VALUE_30:
                return 48;
            case AdTypeConstants.VALUE_32:
                return 52;
            case AdTypeConstants.VALUE_33:
                return 53;
            case AdTypeConstants.VALUE_34:
                return 54;
            case AdTypeConstants.VALUE_35:
                return 55;
            case AdTypeConstants.VALUE_36:
                return 56;
            case AdTypeConstants.VALUE_37:
                return 57;
            case AdTypeConstants.VALUE_38:
                return 58;
            default:
                return 0;
        }
    }


    /**
     * 外部广告平台标识转内部平台标识
     *
     * @param type 广告平台类型名
     * @return 内部平台标识，见 {@link AdTypeConstants}
     */
    public static int parsePlatformId(String type) {
        // type must not be null; parseItem passes optString, which yields an empty string for a
        // missing key, and that falls to the default. Several names share one id: "gdt" and
        // "gdt2", and "dsp", "zj" and "ipd".
        switch (type.toLowerCase()) {
            case "octopus":
                return AdTypeConstants.VALUE_21;
            case "adprof":
                return AdTypeConstants.VALUE_36;
            case "yingshi":
                return AdTypeConstants.VALUE_38;
            case "meishu":
                return AdTypeConstants.VALUE_30;
            case "feisuo":
                return AdTypeConstants.VALUE_33;
            case "mini":
                return AdTypeConstants.VALUE_11;
            case "qm":
                return AdTypeConstants.VALUE_24;
            case "sig":
                return AdTypeConstants.VALUE_6;
            case "gdt":
            case "gdt2":
                return AdTypeConstants.VALUE_2;
            case "bd":
                return AdTypeConstants.VALUE_4;
            case "wangmai":
                return AdTypeConstants.VALUE_29;
            case "qiyun":
                return AdTypeConstants.VALUE_26;
            case "tt":
                return AdTypeConstants.VALUE_3;
            case "ks":
                return AdTypeConstants.VALUE_1;
            case "dsp":
            case "zj":
            case "ipd":
                return AdTypeConstants.VALUE_10;
            case "zj_task":
                return AdTypeConstants.VALUE_12;
            case "beizi":
                return AdTypeConstants.VALUE_15;
            case "fancy":
                return AdTypeConstants.VALUE_35;
            case "tanx":
                return AdTypeConstants.VALUE_22;
            case "taku":
                return AdTypeConstants.VALUE_27;
            case "tapadn":
                return AdTypeConstants.VALUE_23;
            case "jutui":
                return AdTypeConstants.VALUE_34;
            case "qlick":
                return AdTypeConstants.VALUE_37;
            case "origin":
                return AdTypeConstants.VALUE_32;
            case "h5ad":
                return AdTypeConstants.VALUE_0;


            default:
                // Any unrecognized name lands here.
                return AdTypeConstants.VALUE_MINUS_1;
        }
    }

    /**
     * 广告位条目解析
     *
     * @param jsonAdPlatform   广告位节点 JSON
     * @param isParallel       为 true 时标记为已预加载
     * @param groupTimeoutMose 所在策略组的 timeout
     */
    public static AdStrategy parseItem(JSONObject jsonAdPlatform,
                                       boolean isParallel,
                                       int groupTimeoutMose) {
        // Returns null only for null input, which lets callers skip non-object array elements.
        AdStrategy entity = null;
        if (jsonAdPlatform != null) {
            entity = new AdStrategy();
            entity.placement = jsonAdPlatform.optString("adId");
            if (TextUtils.isEmpty(entity.placement)) {
                // adId wins, and pm_posid is read only when adId is missing or empty.
                entity.placement = jsonAdPlatform.optString("pm_posid");
            }
            // A missing platform still yields an entry, with adType -1.
            entity.adType = parsePlatformId(jsonAdPlatform.optString("platform"));
            entity.ecpm = (float) jsonAdPlatform.optDouble("pd_price", 0D);
            entity.bidLevel = jsonAdPlatform.optInt("start_num", 0);
            entity.bidMode = jsonAdPlatform.optInt("loaded_num", 0);
            entity.bidCount = jsonAdPlatform.optInt("exposed_num", 0);
            entity.bidRetry = jsonAdPlatform.optInt("limit_num", 0);
            // Null when params is absent or not an object; that null is handed to AdExtras
            // unchanged.
            JSONObject extras = jsonAdPlatform.optJSONObject("params");
            entity.extras = new AdExtras(extras);
            // bid_price is read from params through AdExtras, with fallback 0.
            entity.bidPrice = entity.extras.getInt("bid_price", 0);
            if (isParallel) {
                entity.setPreloaded(true);
            }
            // Set for every entry: HB callers pass 0, PD callers pass the group timeout.
            entity.timeoutMs = groupTimeoutMose;
        }
        return entity;
    }

    /**
     * 外部广告类型枚举值转内部枚举值，未知时返回 0
     *
     * @param adType 外部广告类型枚举值
     * @return 内部广告类型枚举值
     */
    public static int toInternalAdTypeId(int adType) {
        // The cases are exactly the codes parseAdType produces (0–8, 10, 11, 12, 14, 17); e.g.
        // "rewardvideo" gives 1, which maps to 3, and "h5ad" gives 11, which maps to 4; any other
        // input gives 0.
        switch (adType) {
            case 0:
                return 1;
            case 1:
                return 3;
            case 2:
                return 6;
            case 3:
                return 12;
            case 4:
                return 5;
            case 5:
                return 11;
            case 6:
                return 7;
            case 7:
                return 9;
            case 8:
                return 8;
            case 10:
                return 21;
            case 11:
                return 4;
            case 12:
                return 22;
            case 14:
                return 28;
            case 17:
                return 38;
            default:
                return 0;
        }
    }

    /**
     * 广告类型解析
     *
     * @param adType 广告类型
     * @return 广告类型枚举值
     * @throws JSONException 广告类型为空或无法识别
     */
    public static int parseAdType(String adType) throws JSONException {
        // Null and empty input fail the same way as unknown names: control falls out of the
        // switch, which has no default, into the throw below.
        if (StringUtils.isNotEmpty(adType)) {
            // Lowercased first, so "RewardVideo" returns 1; codes 9, 13, 15 and 16 are never
            // produced.
            switch (adType.toLowerCase()) {
                case "splashad":
                    return 0;
                case "rewardvideo":
                    return 1;
                case "interstitialad":
                    return 2;
                case "fullscreenvideoad":
                    return 3;
                case "bannerad":
                    return 4;
                case "nativeexpress":
                    return 5;
                case "expressfullvideofeed":
                    return 6;
                case "nativead":
                    return 7;
                case "contentad":
                    return 8;
                case "h5ad":
                    return 11;
                case "news_ad":
                    return 10;
                case "wechat_mini":
                    return 12;
                case "zjtaskad":
                    return 14;
                case "playlet":
                    return 17;
            }
        }

        throw new JSONException("parse type error");
    }
}
