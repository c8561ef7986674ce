// Plain stand-in for the Pangle short-drama DJX (com.bytedance.sdk.djx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/** Events of the drama detail (play) page. */
public interface IDJXDramaListener {
    View createCustomView(ViewGroup container, Map<String, Object> params);

    void onDJXClose();

    void onDJXPageChange(int position, Map<String, Object> params);

    void onDJXRequestFail(int code, String msg, Map<String, Object> params);

    void onDJXRequestStart(Map<String, Object> params);

    void onDJXRequestSuccess(List<Map<String, Object>> list);

    void onDJXSeekTo(int position, long time);

    void onDJXVideoCompletion(Map<String, Object> params);

    void onDJXVideoContinue(Map<String, Object> params);

    void onDJXVideoOver(Map<String, Object> params);

    void onDJXVideoPause(Map<String, Object> params);

    void onDJXVideoPlay(Map<String, Object> params);

    void onDramaGalleryClick(Map<String, Object> params);

    void onDramaGalleryShow(Map<String, Object> params);

    void onDramaSwitch(Map<String, Object> params);

    void onDurationChange(long totalTime);

    void onRewardDialogShow(Map<String, Object> params);

    void onUnlockDialogAction(String action, Map<String, Object> params);
}
