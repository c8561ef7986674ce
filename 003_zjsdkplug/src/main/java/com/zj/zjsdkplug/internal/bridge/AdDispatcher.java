/*
 * Routes a numeric action from the JavaScript bridge to the handler for that ad kind and returns a
 * status code right away. Only the rewarded, content-ad and float-ad handlers can return a
 * non-zero code here. The other handlers report results later, as events dispatched on the bridge
 * under the same action number. A single shared instance is reached through a nested holder class.
 */
package com.zj.zjsdkplug.internal.bridge;

import com.zj.zjsdkplug.internal.jsbridge.ActionHandler;
import com.zj.zjsdkplug.internal.jsbridge.AdSlotParams;
import com.zj.zjsdkplug.internal.jsbridge.JsBridge;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class AdDispatcher implements ActionHandler {

    @Override
    public int handle(JsBridge jsBridge, int action, AdSlotParams params) {
        // Stays 0 for any action not listed, such as 8, and for actions whose handler reports only
        // through events.
        int code = 0;
        switch (action) {
            case 1:
                code = RewardedLauncher.loadRewardedAd(jsBridge, params);
                break;
            case 2:
                InterstitialLauncher.loadInterstitial(jsBridge, params, true);
                break;
            case 3:
                InterstitialLauncher.loadInterstitial(jsBridge, params, false);
                break;
            case 4:
                ContentAdManager.openContentPage(jsBridge, params);
                break;
            case 5:
                code = ContentAdManager.handleContentAd(jsBridge, params);
                break;
            case 6:
                H5AdLauncher.loadH5Ad(jsBridge, params);
                break;
            case 7:
                MiniProgramLauncher.loadMiniProgram(jsBridge, params);
                break;
            // deprecated ad types only report an error
            case 9:
                // Each of these cases dispatches result 1 under its own action number and then
                // returns 0.
                jsBridge.dispatchEvent(9, JsBridge.buildMsgResponse(1, ErrorCodes.errorCode992020, "当前广告类型已废弃"));
                break;
            case 10:
                jsBridge.dispatchEvent(10, JsBridge.buildMsgResponse(1, ErrorCodes.errorCode992020, "当前广告类型已废弃"));
                break;
            case 11:
                code = FloatAdManager.handleFloatAd(jsBridge, params);
                break;
            case 12:
                jsBridge.dispatchEvent(12, JsBridge.buildMsgResponse(1, ErrorCodes.errorCode992020, "当前广告类型已废弃"));
                break;
            case 13:
                jsBridge.dispatchEvent(13, JsBridge.buildMsgResponse(1, ErrorCodes.errorCode992020, "当前广告类型已废弃"));
                break;
        }
        return code;
    }

    /**
     * The JVM creates INSTANCE when Holder is first loaded, so the first getInstance call creates
     * the dispatcher.
     */
    public static class Holder {
        public static final AdDispatcher INSTANCE = new AdDispatcher();

        public static AdDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static AdDispatcher getInstance() {
        return Holder.INSTANCE;
    }
}
