/*
 * Serves an H5 ad page as an ad unit. The loader adds one unit at once without any network load,
 * and H5AdImpl opens the page through ActivityLauncher when shown. H5AdImpl registers itself with
 * EventReporter as the callback. Page events come back through apply into onEvent, which turns
 * them into reward-close reports or named events for the app's interaction listener. The unit
 * received in onItemLoaded takes exposure, error and close reports. The listener the app sets
 * receives show, close and custom events, and without it events are only logged.
 */
package com.zj.zjsdkplug.internal.h5ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.api.v2.h5.ZJH5Ad;
import com.zj.zjsdk.api.v2.h5.ZJH5AdInteractionListener;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.launcher.ActivityLauncher;
import com.zj.zjsdkplug.internal.launcher.EventReporter;
import com.zj.zjsdkplug.internal.log.Functions;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class H5AdLoader extends AbstractAdLoader {

    public static final String CHANNEL_CODE = "-1100";

    public final String posId;
    public ZjUser user;

    public H5AdLoader(AdRequestHandler pair, AdStrategy config, String posId, ZjUser user) {
        super(pair, config, null);
        this.posId = posId;
        this.user = user;
    }

    @Override
    public void load2() {
        try {
            // The load completes synchronously. Only a throw while building the impl or the unit
            // is reported, as 992002.
            addItem(new AdUnit(this, new H5AdImpl(posId, requestConfig, user)));
        } catch (Throwable t) {
            reportError(ErrorCodes.errorCode992002,
                    ErrorFormatter.formatError(CHANNEL_CODE, "load error", t, "-1100_"));
        }

    }

    @Override
    public void detach() {
        // Clears the loader's references; a unit already handed out keeps its own user copy.
        requestHandler = null;
        user = null;
    }

    public static class H5AdImpl extends ZJH5Ad implements AdResponseHandler, Functions.BiFunction {

        public final String adId;
        public final String sdkKey;
        public final boolean showCloseBtn;
        public final String themeName;
        public final String tpFlag;

        public ZjUser user;
        public AdUnit callback;
        public ZJH5AdInteractionListener listener;

        /**
         * Takes the H5 key from the placement and the close-button and tp flags from the strategy
         * extras. The user's ext string is parsed as JSON only to find theme_name.
         */
        public H5AdImpl(String pos, AdStrategy strategy, ZjUser user) {
            this.adId = pos;
            this.sdkKey = strategy.placement;
            this.showCloseBtn = strategy.extras.getInt("is_show_close_btn") == 1;
            this.tpFlag = strategy.extras.getString("tp_flag");
            this.user = user;
            if (user != null && user.ext != null) {
                String themeName = null;
                try {
                    // Invalid JSON or a missing theme_name throws JSONException, which leaves
                    // themeName empty.
                    themeName = new JSONObject(this.user.ext).getString("theme_name");
                } catch (JSONException ignored) {
                }
                this.themeName = themeName == null ? "" : themeName;
            } else {
                this.themeName = "";
            }
        }

        @Override
        public void onItemLoaded(AdUnit unit) {
            callback = unit;
        }

        @Override
        public BidInfo getMetadata() {
            return null;
        }

        @Override
        public boolean isReady() {
            // Always reports ready, since nothing is preloaded.
            return true;
        }

        @Override
        public void reportError(int event, int error, String errorMsg, Object ext) {
            // Event 4 is forwarded as a show, and events 2 and 9 as a close. A throw from
            // onH5AdShow is swallowed, while one from onH5AdClose propagates. Any other event is
            // ignored.
            if (listener != null) {
                if (event == 4) {
                    try {
                        listener.onH5AdShow();
                    } catch (Throwable t) {
                    }
                } else if (event == 2 || event == 9) {
                    listener.onH5AdClose();
                }
            }
        }

        @Override
        public void dispatchEvent(boolean event, @NonNull BidResult result) {
        }

        @Override
        public void onDestroy() {
            user = null;
            listener = null;
        }

        @Override
        public int getEcpm2() {
            return 0;
        }

        @Override
        public void setInteractionListener(@NonNull ZJH5AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // Passes the user identity, theme and close-button flag to the page, so user must
                // be non-null here. A failure is logged, and it is reported with code 993002 only
                // when a unit is attached.
                ActivityLauncher.launchEventReporter(activity, sdkKey, adId,
                        user.userID, user.userName, user.userAvatar, user.ext,
                        themeName, showCloseBtn, tpFlag, EventReporter.registerCallback(this));
                if (callback != null) {
                    // Exposure is recorded only after the launch call returns.
                    callback.exposeBid(adId, callback.config.adType, null);
                }
            } catch (Throwable t) {
                Logger.errorWithStack("-1100", "show error", t);
                if (callback != null) {
                    ErrorReporter.reportError(t, "-1100_", callback, ErrorCodes.errorCode993002);
                }
            }
        }

        @Override
        public Object apply(Object o, Object o2) {
            // Entry point registered with EventReporter. The arguments must be an Integer event
            // type and a map keyed by integers.
            onEvent((Integer) o, (Map<Integer, Object>) o2);
            return null;
        }

        public Void onEvent(Integer eventType, Map<Integer, Object> data) {
            // A null, zero or negative event type is ignored.
            if (eventType != null && eventType > 0) {
                Logger.logInfo("ZjSdk", Logger.formatMessage("-1100", "onEvent[" + eventType + "]-[" + data + "]"));
                if (listener != null) {
                    // Event 1 reports close on the unit. Event 3 carries a custom event whose kind
                    // is stored under key 51.
                    if (eventType == 1) {
                        if (callback != null) {
                            callback.reportRewardClose();
                        }
                    } else if (eventType == 3) {
                        Object type = data.get(51);
                        if (type instanceof Integer) {
                            String eventName;
                            HashMap<String, Object> map2 = new HashMap<>();
                            // Kinds 101 and 102 carry points under key 52, 103 carries tasks under
                            // key 53, and 104 to 109 carry no data. For example, {51: 102, 52: 20}
                            // yields onAdEvent(userID, "ExpendPoints", {points=20}).
                            switch ((Integer) type) {
                                case 101:
                                    eventName = "NoEnoughPoints";
                                    map2.put("points", data.get(52));
                                    break;
                                case 102:
                                    eventName = "ExpendPoints";
                                    map2.put("points", data.get(52));
                                    break;
                                case 103:
                                    eventName = "TaskFinished";
                                    map2.put("tasks", data.get(53));
                                    break;
                                case 104:
                                    eventName = "PlayLottery";
                                    break;
                                case 105:
                                    eventName = "PlaySurvey";
                                    break;
                                case 106:
                                    eventName = "PlayIdioms";
                                    break;
                                case 107:
                                    eventName = "ReadNews";
                                    break;
                                case 108:
                                    eventName = "PlayGame";
                                    break;
                                case 109:
                                    eventName = "SignIn";
                                    break;
                                case 110:
                                    // Kind 110 takes its name from key 54, and the event is
                                    // dropped unless that value is a String.
                                    Object name = data.get(54);
                                    if (name instanceof String) {
                                        eventName = (String) name;
                                    } else {
                                        return null;
                                    }
                                    break;
                                default:
                                    // An unknown kind is dropped without calling the listener.
                                    return null;
                            }
                            listener.onAdEvent(user.userID, eventName, map2);
                        }
                    }
                }
            }
            return null;
        }
    }

}
