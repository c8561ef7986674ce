package com.zj.zjsdkplug.internal.miniprogram;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.adconfig.AdConfigManager;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.sdk.AdContext;

/**
 * A mini-program placement's source: opens the WeChat mini program its placement id names,
 * through the WeChat app id of network 10's config (its appId, as the Fission launch reads it). A
 * launch WeChat accepts is the ad, and counts as shown.
 */
public class MiniProgramAdapter extends AbstractAdLoader {
    public static final String TAG = "-1200";

    public MiniProgramAdapter(AdRequestHandler requestHandler, AdStrategy strategy) {
        super(requestHandler, strategy, null);
    }

    @Override
    public void load2() {
        try {
            AdConfigManager networks = ConfigManager.ConfigInstanceHolder.INSTANCE.getCache();
            AdConfig config = networks == null ? null : networks.getConfig(10);
            String appId = config == null ? null : config.appId;
            String userName = requestConfig.placement;
            if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(userName)) {
                reportError(ErrorCodes.errorCode992002, ErrorCodes.msgChannelConfigError);
                return;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(AdContext.AppSettingsHolder.ContextProvider.getContext(), appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            if (api.sendReq(req)) {
                AdUnit unit = new AdUnit(this, new Launch());
                addItem(unit);
                unit.expose();
            } else {
                reportError(ErrorCodes.errorCode992002, ErrorCodes.msgWxApiNotFound);
            }
        } catch (Throwable t) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(TAG, "launch error", t, TAG + "_"));
        }
    }

    /** The launched mini program: nothing to show or bid. */
    public static class Launch implements AdResponseHandler {
        @Override
        public void dispatchEvent(boolean success, @NonNull BidResult result) {
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public BidInfo getMetadata() {
            return null;
        }

        @Override
        public int getEcpm2() {
            return 0;
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void reportError(int what, int code, String msg, Object payload) {
        }

        @Override
        public void onItemLoaded(AdUnit adUnit) {
        }
    }
}
