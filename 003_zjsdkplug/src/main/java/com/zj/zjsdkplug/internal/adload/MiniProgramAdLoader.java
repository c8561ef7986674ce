/*
 * Requests a mini program ad by id and reports only load errors to the callback, passing the error
 * message through.
 */
package com.zj.zjsdkplug.internal.adload;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.mini.ZJMiniProgramAdLoadListener;
import com.zj.zjsdkplug.internal.webintent.Callback;

public class MiniProgramAdLoader {

    public final String miniProgramId;
    public final Callback callback;

    public MiniProgramAdLoader(String miniProgramId, Callback callback) {
        this.miniProgramId = miniProgramId;
        this.callback = callback;
    }

    public void load() {
        new com.zj.zjsdkplug.internal.adloader2.MiniProgramAdLoader(miniProgramId, new ZJMiniProgramAdLoadListener() {

            @Override
            public void onError(int code, @NonNull String msg) {
                callback.onEvent("", msg);
            }

            // A successful load sends no event, so the callback hears nothing on success.
            @Override
            public void onAdLoaded() {
            }
        }).load();
    }
}
