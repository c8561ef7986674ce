// Plain stand-in for the Kuaishou (com.kwad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

/** A content page: the fragment the host shows, with its page and video callbacks (the stand-in's pages show a placeholder word). */
public class KsContentPage {
    private final Fragment fragment;
    private PageListener pageListener;
    private VideoListener videoListener;

    private final ContentItem item = new ContentItem();
    private boolean entered;

    public KsContentPage(Fragment fragment) {
        this.fragment = fragment;
    }

    /** A page whose fragment shows the given word on a plain panel of the given colour. */
    KsContentPage(String word, int colour, String itemId) {
        KsPageFragment page = new KsPageFragment();
        page.word = word;
        page.colour = colour;
        page.page = this;
        this.fragment = page;
        item.id = itemId;
        item.materialType = 1;
    }

    ContentItem item() {
        return item;
    }

    /** The fragment came on screen: the page is entered once, resumed and its item starts playing. */
    void onShown() {
        if (pageListener != null) {
            if (!entered) {
                pageListener.onPageEnter(item);
            }
            pageListener.onPageResume(item);
        }
        entered = true;
        if (videoListener != null) {
            videoListener.onVideoPlayStart(item);
        }
    }

    void onHidden() {
        if (videoListener != null) {
            videoListener.onVideoPlayPaused(item);
        }
        if (pageListener != null) {
            pageListener.onPagePause(item);
        }
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public boolean onBackPressed() {
        return false;
    }

    public static class ContentItem {
        public String id;
        public int materialType;
        public long videoDuration;
        public int position;
        public com.kwad.sdk.api.tube.KSTubeData tubeData;
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }
}
