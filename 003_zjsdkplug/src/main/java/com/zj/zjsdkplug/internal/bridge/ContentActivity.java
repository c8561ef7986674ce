/*
 * Hosts a full-screen content ad page. It builds one FrameLayout with a generated id, loads the ad
 * whose position id is in the launch extras, and shows the ad into that view. Results go to a
 * static ResultListener that the caller sets before launch. Page enter sends result 8 and page
 * leave sends 9. A failure sends result 1 with an error code, clears the listener and finishes the
 * activity.
 */
package com.zj.zjsdkplug.internal.bridge;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.contentad.ZJContentAd;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdItem;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdLoadListener;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdPageListener;
import com.zj.zjsdkplug.internal.adloader2.ContentAdLoader;
import com.zj.zjsdkplug.internal.launcher.BaseActivity;
import com.zj.zjsdkplug.internal.log.Logger;

public class ContentActivity extends BaseActivity {

    public static final String TAG = "ContentActivity";

    /**
     * Static so the launching code can set it before the activity exists; a second launch replaces
     * the listener of the first, and onDestroy clears it.
     */
    public static ResultListener callback;

    public int viewId;

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        FrameLayout mContentView = new FrameLayout(getActivity());
        // The generated id is what showAd passes to the ad, so the ad renders into this container.
        viewId = View.generateViewId();
        mContentView.setId(viewId);
        getActivity().setContentView(mContentView);
        try {
            // Loading is posted so that it runs on a later pass of the UI loop, after
            // setContentView has returned. A throw inside loadAd reports error code 2, while a
            // throw during posting reports code 1.
            mContentView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadAd();
                    } catch (Throwable e) {
                        Logger.errorWithStack(TAG, "show fragment error", e);
                        onError(2, e.getClass().getSimpleName());
                    }
                }
            });
        } catch (Throwable e) {
            Logger.errorWithStack(TAG, "create activity error", e);
            onError(1, e.getClass().getSimpleName());
        }
    }

    @Override
    public boolean onBackPressed(int keyCode) {
        boolean handled = false;
        // Key code 4 is Android's KEYCODE_BACK; any other key returns false and is left to the
        // default handling.
        if (keyCode == 4) {
            getActivity().finish();
            handled = true;
        }
        return handled;
    }

    public static void startLoad(ContentActivity activity) {
        activity.loadAd();
    }

    public final void loadAd() {
        Bundle param = getActivity().getIntent().getExtras();
        // Without extras there is no position id, so the page fails at once with code -1.
        if (param == null) {
            onError(-1, "bundle is null");
        } else {
            // The position id is read from extra key "a"; if the key is missing, null is passed to
            // the loader as is.
            String posId = param.getString("a");
            new ContentAdLoader(posId, 0, new ZJContentAdLoadListener() {

                public void handleLoadedAd(@NonNull ZJContentAd contentAd) {
                    contentAd.setPageListener(new ZJContentAdPageListener() {
                        @Override
                        public void onPageEnter(@NonNull ZJContentAdItem item) {
                            notifyEvent(8);
                        }

                        @Override
                        public void onPageLeave(@NonNull ZJContentAdItem item) {
                            notifyEvent(9);
                        }

                        @Override
                        public void onPagePause(@NonNull ZJContentAdItem item) {

                        }

                        @Override
                        public void onPageResume(@NonNull ZJContentAdItem item) {

                        }
                    });
                    ContentActivity.this.showAd(contentAd);
                }

                @Override
                public void onAdLoaded(@NonNull ZJContentAd o) {
                    this.handleLoadedAd(o);
                }

                @Override
                public void onError(int errorCode, @NonNull String msg) {
                    ContentActivity.this.onError(errorCode, msg);
                }
            }).load();
        }
    }

    public final void notifyEvent(int event) {
        if (callback != null) {
            callback.onResult(event, 0, null);
        }
    }

    /**
     * Only the first error reaches the listener, because the listener is nulled after use; the
     * activity finishes in either case.
     */
    private void onError(int errorCode, String msg) {
        if (callback != null) {
            callback.onResult(1, errorCode, msg);
            callback = null;
        }
        this.getActivity().finish();
    }

    public final void showAd(final ZJContentAd contentAd) {
        try {
            contentAd.showAd(getActivity(), viewId);
        } catch (Throwable e) {
            // A failure while showing is only logged; the listener is not told and the activity
            // stays open.
            Logger.warnWithStack(TAG, "reflect error", e);
        }
    }

    @Override
    public void onDestroy() {
        callback = null;
    }

    public interface ResultListener {

        void onResult(int result, int errorCode, String msg);
    }
}
