/*
 * Loads an H5 ad for a user built from userId and extra, then shows it on the held activity and
 * relays its lifecycle to a callback. Load success is reported before the activity check, so a
 * caller may see a success event followed by an "activity is null" event. The interaction listener
 * reports show and close, and close releases the activity and the callback through
 * clearReferences.
 */
package com.zj.zjsdkplug.internal.adload;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.api.v2.h5.ZJH5Ad;
import com.zj.zjsdk.api.v2.h5.ZJH5AdInteractionListener;
import com.zj.zjsdk.api.v2.h5.ZJH5AdLoadListener;
import com.zj.zjsdkplug.internal.webintent.Callback;

import java.lang.ref.SoftReference;
import java.util.Map;

public class H5AdLoader {

    public SoftReference<Activity> activityRef;
    public final String adPosId;
    public final String userId;
    public final String extra;
    public Callback callback;

    public H5AdLoader(SoftReference<Activity> activityRef, String adPosId, String userId, String extra, Callback callback) {
        this.activityRef = activityRef;
        this.adPosId = adPosId;
        this.userId = userId;
        this.extra = extra;
        this.callback = callback;
    }

    public void load() {

        ZjUser user = new ZjUser(userId, "", "", extra);
        new com.zj.zjsdkplug.internal.adloader2.H5AdLoader(adPosId, user, new ZJH5AdLoadListener() {

            // A load error is reported but leaves the references in place; only the ad's close
            // clears them here.
            @Override
            public void onError(int code, @NonNull String msg) {
                if (callback != null) {
                    callback.onEvent("", msg);
                }
            }

            @Override
            public void onAdLoaded(@NonNull ZJH5Ad h5Ad) {
                if (callback != null) {
                    callback.onEvent("", "");
                }
                // The activity may have been collected or may have started finishing while the ad
                // loaded, so it is checked only now, just before show.
                Activity activity = activityRef.get();
                if (activity == null || activity.isFinishing()) {
                    if (callback != null) {
                        callback.onEvent("", "activity is null");
                    }
                    return;
                }

                h5Ad.setInteractionListener(new ZJH5AdInteractionListener() {

                    @Override
                    public void onH5AdShow() {
                        if (callback != null) {
                            callback.onEvent("", "");
                        }
                    }

                    @Override
                    public void onH5AdClose() {
                        if (callback != null) {
                            callback.onEvent("", "");
                        }
                        // After this the callback is null, so the null checks silently drop any
                        // later event from the same ad.
                        clearReferences();
                    }

                    @Override
                    public void onAdEvent(@NonNull String event, @NonNull String msg, @Nullable Map<String, Object> data) {

                    }
                });
                h5Ad.show(activity);
            }
        }).load();
    }

    /**
     * Clears the soft reference object itself, not just this field, so any other holder of that
     * same reference object, such as the dispatching task, also loses the activity.
     */
    public final void clearReferences() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        callback = null;
    }
}
