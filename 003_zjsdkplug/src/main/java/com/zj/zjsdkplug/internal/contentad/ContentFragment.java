/*
 * Hosts one CpuAdView content page and translates its status callbacks into ContentPageCallback
 * and ContentVideoCallback calls. The creator passes the app id, content type and sub channel
 * through setArguments and registers callbacks through registerCallback before the view is
 * created. onCreateView then builds the ad view once and reuses it whenever the view is recreated,
 * while onViewCreated starts the data request and signals page ready. Resume, pause and destroy
 * are relayed to the ad view, and onDestroy clears both callbacks so no further events reach the
 * owner.
 */
package com.zj.zjsdkplug.internal.contentad;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.zj.zjsdkplug.internal.store.PrefsStore;

import java.util.Map;

public class ContentFragment extends Fragment implements CpuAdView.CpuAdViewInternalStatusListener {

    public String appId;
    public int contentType;
    public String subChannelId;

    /**
     * Created lazily in onCreateView and kept for the fragment's lifetime, so a recreated view
     * returns the same instance.
     */
    public CpuAdView cpuAdView;

    public ContentPageCallback pageCallback;
    public ContentVideoCallback videoCallback;

    /**
     * Selector codes for registerCallback; each one picks the callback slot an object is stored
     * in.
     */
    public static final int EVENT_SET_PAGE_CALLBACK = 9527;
    public static final int EVENT_SET_VIDEO_CALLBACK = 9528;

    /**
     * Bundle keys shared with ContentAdPageLoader, which writes them, and setArguments, which
     * reads them.
     */
    public static final String KEY_APP_ID = "ba";
    public static final String KEY_CONTENT_TYPE = "bb";
    public static final String KEY_SUB_CHANNEL = "bc";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because of the null check, the request parameters are read only the first time; changing
        // appId or subChannelId afterwards does not affect the existing view.
        if (cpuAdView == null) {
            // The user id comes from PrefsStore, and the personal-recommend preference is sent as
            // the locknews extra: "1" when enabled, "0" otherwise.
            CPUWebAdRequestParam adRequestParam = new CPUWebAdRequestParam.Builder()
                    .setLpFontSize(CpuLpFontSize.REGULAR)
                    .setLpDarkMode(false)
                    .setCustomUserId(PrefsStore.InstanceHolder.INSTANCE.getUuid())
                    .setSubChannelId(subChannelId)
                    .addExtra("locknews", PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend() ? "1" : "0")
                    .build();
            cpuAdView = new CpuAdView(requireContext(), appId, contentType, adRequestParam, this);
        }
        return cpuAdView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data is requested only once the view exists, and page ready is signalled right after the
        // request is issued, not after data arrives.
        cpuAdView.requestData();
        if (pageCallback != null) {
            pageCallback.onPageReady();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cpuAdView != null) {
            cpuAdView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cpuAdView != null) {
            cpuAdView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cpuAdView != null) {
            cpuAdView.onDestroy();
        }
        // Callbacks are dropped with the fragment; a recreated view keeps the registered ones.
        pageCallback = null;
        videoCallback = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad view outlives each fragment view, so it is detached from its old parent here. A
        // View that still has a parent cannot be added to another, so returning it from the next
        // onCreateView would fail without this step.
        if (cpuAdView instanceof View && ((View) cpuAdView).getParent() != null) {
            ((ViewGroup) ((View) cpuAdView).getParent()).removeView(cpuAdView);
        }
    }

    /**
     * This overrides Fragment.setArguments, keeping the bundle in the framework and copying it
     * into fields.
     */
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        appId = bundle.getString(KEY_APP_ID);
        // A missing content type key reads as 0.
        contentType = bundle.getInt(KEY_CONTENT_TYPE);
        subChannelId = bundle.getString(KEY_SUB_CHANNEL);
    }

    /**
     * Replaces any earlier callback in the same slot; an object of the wrong type or an unknown
     * code is ignored without error.
     */
    public void registerCallback(int what, Object object) {
        if (what == EVENT_SET_PAGE_CALLBACK) {
            if (object instanceof ContentPageCallback) {
                pageCallback = (ContentPageCallback) object;
            }
        } else if (what == EVENT_SET_VIDEO_CALLBACK) {
            if (object instanceof ContentVideoCallback) {
                videoCallback = (ContentVideoCallback) object;
            }
        }
    }

    public boolean handleBackKey(int keyCode) {
        // Only the back key is forwarded. Any other code, or a missing ad view, returns false so
        // the host handles the key itself.
        return keyCode == KeyEvent.KEYCODE_BACK && cpuAdView != null && cpuAdView.onKeyBackDown(keyCode, null);
    }

    @Override
    public void onLpContentStatus(Map<String, Object> map) {
        // Only small-video status maps are handled, and only while a video callback is registered;
        // all other page statuses are dropped.
        if (videoCallback == null || map == null || !"smallvideo".equals(map.get("type"))) {
            return;
        }
        Object contentId = map.get("contentId");
        Object act = map.get("act");
        Object videoDuration = map.get("vduration");
        if (!(act instanceof String)) {
            return;
        }
        // Example: type "smallvideo", act "vpause", contentId "x", vduration 15 calls
        // onVideoPlayPaused with an event holding "x" and 15. An unrecognised act string is
        // ignored.
        switch ((String) act) {
            case "vstart":
                videoCallback.onVideoPlayStart(buildPlayEvent(contentId, videoDuration));
                break;
            case "vpause":
                videoCallback.onVideoPlayPaused(buildPlayEvent(contentId, videoDuration));
                break;
            case "vresume":
                videoCallback.onVideoPlayResume(buildPlayEvent(contentId, videoDuration));
                break;
            case "vcomplete":
                videoCallback.onVideoPlayCompleted(buildPlayEvent(contentId, videoDuration));
                break;
            default:
                break;
        }
    }

    public static ContentPlayEvent buildPlayEvent(Object id, Object videoDuration) {
        ContentPlayEvent event = new ContentPlayEvent();
        // A non-String id gets a placeholder built from seconds; for example, 12345678 ms gives
        // "B12345", and two events in the same second share it.
        event.contentId = id instanceof String ? (String) id : ("B" + System.currentTimeMillis() / 1000);
        try {
            // Only an Integer duration is used; a Long, a String or a missing value becomes 0.
            event.videoDuration = videoDuration instanceof Integer ? (int) videoDuration : 0;
        } catch (Throwable t) {
            //ignore
        }
        return event;
    }

    @Override
    public void onAdImpression(String impressionId) {
        //do nothing
    }

    @Override
    public void onAdClick() {
        //do nothing
    }

    @Override
    public void onExitLp() {
        //do nothing
    }

    @Override
    public void loadDataError(String message) {
        // Load failures are the only ad-view status forwarded to the page callback; impression,
        // click and exit events are ignored.
        if (pageCallback != null) {
            pageCallback.onLoadDataError(message);
        }
    }

    @Override
    public void onContentImpression(String impressionId) {
        //do nothing
    }

    @Override
    public void onContentClick() {
        //do nothing
    }
}
