/*
 * Opens an ad screen from a held activity and reports to a callback when the activity is gone.
 * show is one-shot: its finally block drops the callback and clears the soft reference, so a
 * second call finds no activity and, with no callback left, reports nothing.
 */
package com.zj.zjsdkplug.internal.adload;

import android.app.Activity;

import com.zj.zjsdkplug.internal.launcher.ActivityLauncher;
import com.zj.zjsdkplug.internal.webintent.Callback;

import java.lang.ref.SoftReference;

public class ActivityAdShowTask {

    public SoftReference<Activity> activityRef;

    public final String adPosId;
    public final String userId;
    public final String extra;
    public Callback callback;

    public ActivityAdShowTask(SoftReference<Activity> activityRef, String adPosId, String userId, String extra, Callback callback) {
        this.activityRef = activityRef;
        this.adPosId = adPosId;
        this.userId = userId;
        this.extra = extra;
        this.callback = callback;
    }

    public void show() {
        try {
            Activity activity;
            if (activityRef != null && (activity = activityRef.get()) != null) {
                ActivityLauncher.launchForResult(activity, adPosId, userId, extra);
            } else {
                // A missing or collected activity is turned into an exception so that the single
                // catch below reports it; launch failures land there too.
                throw new NullPointerException();
            }
        } catch (Throwable throwable) {
            if (callback != null) {
                callback.onEvent("", "activity is null");
            }
        } finally {
            callback = null;
            if (activityRef != null) {
                activityRef.clear();
                activityRef = null;
            }
        }
    }
}
