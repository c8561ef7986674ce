/*
 * Dispatches one ad request by numeric ad type to the matching loader or show task. A constructor
 * normalizes its inputs through init, the caller may attach a callback with setCallback, and load
 * picks the branch. The callback has to be set before load, because each loader captures it when
 * it is constructed.
 */
package com.zj.zjsdkplug.internal.adload;

import android.app.Activity;

import com.zj.zjsdkplug.internal.parse.AdConfigParser;
import com.zj.zjsdkplug.internal.webintent.Callback;

import java.lang.ref.SoftReference;

import org.json.JSONException;

public class AdLoadTask {

    public SoftReference<Activity> activityRef;
    public int adType;
    public String posId;
    public String extraId;
    public String extraData;
    public Callback callback;
    public int loadMode;

    public AdLoadTask(SoftReference<Activity> activityRef, String adType, String thirdAdPosId) {
        this(activityRef, adType, thirdAdPosId, null);
    }

    /**
     * An adType string that fails to parse leaves type at -1, which load sends to its default
     * branch. This constructor also stores extra as extraId and fixes loadMode at 1.
     */
    public AdLoadTask(SoftReference<Activity> activityRef, String adType, String thirdAdPosId, String extra) {
        int type = -1;
        try {
            type = AdConfigParser.parseAdType(adType);
        } catch (JSONException ignored) {
        }
        init(activityRef, type, thirdAdPosId, extra, null, 1);
    }

    /**
     * Always builds a type 1 task, which load hands to RewardedAdLoader.
     */
    public AdLoadTask(SoftReference<Activity> activityRef, String thirdAdPosId, String extraId, String extraData, int loadMode) {
        init(activityRef, 1, thirdAdPosId, extraId, extraData, loadMode);
    }

    public final void init(SoftReference<Activity> activityRef, int adType, String thirdAdPosId, String extraId, String extraData, int loadMode) {
        // Wraps the referent in a fresh SoftReference, so loaders that later clear their reference
        // leave the caller's reference untouched. A null argument yields an empty reference.
        this.activityRef = new SoftReference<>(activityRef != null ? activityRef.get() : null);
        this.adType = adType;
        this.posId = thirdAdPosId;
        this.extraId = extraId;
        this.extraData = extraData;
        this.loadMode = loadMode;
    }

    public AdLoadTask setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void load() {
        switch (adType) {
            case 1:
                // loadMode is passed in the position where RewardedAdLoader expects its timeoutMs
                // value.
                new RewardedAdLoader(activityRef, posId, extraId, extraData, loadMode, callback).load();
                break;

            case 2:
            case 3:
                new InterstitialAdLoader(activityRef, posId, extraId, callback).load();
                break;
            case 8:
                new ActivityAdShowTask(activityRef, posId, extraId, extraData, callback).show();
                break;
            case 10:
                callback.onEvent("", "");
                break;
            case 11:
                new H5AdLoader(activityRef, posId, extraId, extraData, callback).load();
                break;
            case 12:
                new MiniProgramAdLoader(posId, callback).load();
                break;

            default:
                // unhandled
                callback.onEvent("", "");
                break;
        }
    }
}
