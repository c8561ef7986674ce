/*
 * Loads an H5 ad for action 6 and shows it over the bridge's activity. Its lifecycle reaches the
 * page as action 6 events: result 2 on load, 3 on show, 7 on close, 10 for custom ad events, and 1
 * with the error code on failure. The loader is built on the UI thread, and nothing happens if the
 * activity is already finishing.
 */
package com.zj.zjsdkplug.internal.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.api.v2.h5.ZJH5Ad;
import com.zj.zjsdk.api.v2.h5.ZJH5AdInteractionListener;
import com.zj.zjsdk.api.v2.h5.ZJH5AdLoadListener;
import com.zj.zjsdkplug.internal.adloader2.H5AdLoader;
import com.zj.zjsdkplug.internal.jsbridge.AdSlotParams;
import com.zj.zjsdkplug.internal.jsbridge.JsBridge;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class H5AdLauncher {


    public static void loadH5Ad(final JsBridge jsBridge, final AdSlotParams params) {
        // A finishing activity gets no load and no event, so the page hears nothing back for this
        // request.
        if (!jsBridge.activity.isFinishing()) {
            jsBridge.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the user id comes from the params; the other two user fields are empty
                    // strings.
                    ZjUser user = new ZjUser(params.userId, "", "");
                    new H5AdLoader(params.posId, user, new ZJH5AdLoadListener() {

                        public void handleLoadedAd(@NonNull ZJH5Ad h5Ad) {
                            jsBridge.dispatchEvent(6, JsBridge.buildMsgResponse(2, 0, null));
                            h5Ad.setInteractionListener(new ZJH5AdInteractionListener() {
                                @Override
                                public void onH5AdShow() {
                                    jsBridge.dispatchEvent(6, JsBridge.buildMsgResponse(3, 0, null));
                                }

                                @Override
                                public void onH5AdClose() {
                                    jsBridge.dispatchEvent(6, JsBridge.buildMsgResponse(7, 0, null));
                                }

                                @Override
                                public void onAdEvent(@NonNull String source, @NonNull String event, @Nullable Map<String, Object> extra) {
                                    // Events without extra data are dropped. With data, the map
                                    // becomes a JSON object, and the event name is added under
                                    // "event", replacing any existing key of that name.
                                    if (extra != null) {
                                        JSONObject jsonObject = new JSONObject(extra);
                                        // If put fails, the object is still sent, just without the
                                        // event name.
                                        try {
                                            jsonObject.put("event", event);
                                        } catch (JSONException e) {

                                        }
                                        jsBridge.dispatchEvent(6, JsBridge.buildMsgResponse(10, 0, jsonObject.toString()));
                                    }
                                }
                            });
                            // The interaction listener is set before show, so the show event goes
                            // through it.
                            h5Ad.show(jsBridge.activity);
                        }

                        @Override
                        public void onAdLoaded(@NonNull ZJH5Ad h5Ad) {
                            this.handleLoadedAd(h5Ad);
                        }

                        @Override
                        public void onError(int errorCode, @NonNull String msg) {
                            jsBridge.dispatchEvent(6, JsBridge.buildMsgResponse(1, errorCode, msg));
                        }
                    }).load();
                }
            });
        }
    }

}
