// Plain stand-in for the Kuaishou (com.kwad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.kwad.sdk.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.tube.KSTubeChannelData;

/** A short-drama page: the fragment the host shows, its callbacks and the unlock hook. */
public class KsTubePage extends KsContentPage {
    private InteractListener interactListener;

    public KsTubePage(Fragment fragment) {
        super(fragment);
    }

    /** A placeholder drama page: its one episode is free (not locked). */
    KsTubePage(String word, int colour, String itemId) {
        super(word, colour, itemId);
        item().tubeData = new com.kwad.sdk.api.tube.KSTubeData();
    }

    public void setPageInteractListener(InteractListener listener) {
        interactListener = listener;
    }

    public void destroy() {
        interactListener = null;
    }

    /** Asked before a locked episode plays. */
    public interface InteractListener {
        boolean isNeedBlock(ContentItem item);

        void showAdIfNeeded(Activity activity, ContentItem item, RewardCallback callback);

        void onTubeChannelClick(KSTubeChannelData data);
    }

    public interface RewardCallback {
        void onRewardArrived();

        void onRewardFail(int code);
    }
}
