/*
 * Loads a mini-program ad for action 7; only a failure reaches the page, as result 1 with the
 * error code.
 */
package com.zj.zjsdkplug.internal.bridge;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.mini.ZJMiniProgramAdLoadListener;
import com.zj.zjsdkplug.internal.adloader2.MiniProgramAdLoader;
import com.zj.zjsdkplug.internal.jsbridge.AdSlotParams;
import com.zj.zjsdkplug.internal.jsbridge.JsBridge;

public class MiniProgramLauncher {

    public static void loadMiniProgram(final JsBridge jsBridge, AdSlotParams params) {
        new MiniProgramAdLoader(params.posId, new ZJMiniProgramAdLoadListener() {
            // A successful load sends no event, so the page receives no confirmation of success.
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onError(int errorCode, @NonNull String msg) {
                jsBridge.dispatchEvent(7, JsBridge.buildMsgResponse(1, errorCode, msg));
            }
        }).load();
    }
}
