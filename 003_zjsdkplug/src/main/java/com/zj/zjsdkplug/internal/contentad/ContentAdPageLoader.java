/*
 * Turns a content-page ad request into a fragment-backed ad item. load2 copies the app id, content
 * type and placement from the request config into a ContentFragment's arguments, wraps the
 * fragment in a Bridge, and adds the Bridge as an AdUnit. Bridge registers a page callback when it
 * is built, so the fragment's ready and error signals reach the ad data. setVideoListener
 * registers a second callback that turns each ContentPlayEvent into a ZJContentAdItem for the
 * app's listener. Bridge.onDestroy drops the fragment reference, after which back handling returns
 * false.
 */
package com.zj.zjsdkplug.internal.contentad;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.zj.zjsdk.api.v2.contentad.ZJContentAdItem;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdPageListener;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdVideoListener;
import com.zj.zjsdkplug.internal.ad2.ContentAdBase;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class ContentAdPageLoader extends AbstractAdLoader {

    /**
     * Used as the Bridge log tag, and as the code and prefix passed to ErrorFormatter when load2
     * fails.
     */
    public static final String CONTENT_ERROR_CODE = "-8040";

    public ContentAdPageLoader(AdRequestHandler dispatcher, AdStrategy cfg) {
        super(dispatcher, cfg, null);
    }

    @Override
    public void load2() {
        // Any Throwable while building the fragment is reported under errorCode992002 instead of
        // escaping load2, and in that case no AdUnit is added.
        try {
            Bundle arg = new Bundle();
            // The keys written here must match the ones ContentFragment.setArguments reads back,
            // so the fragment's own key constants are used.
            arg.putString(ContentFragment.KEY_APP_ID, requestConfig.extras.getString("content_app_id"));
            arg.putInt(ContentFragment.KEY_CONTENT_TYPE, requestConfig.extras.getInt("content_type", 1094));
            arg.putString(ContentFragment.KEY_SUB_CHANNEL, requestConfig.placement);
            ContentFragment fragment = new ContentFragment();
            // setArguments also copies the values into the fragment's fields, which onCreateView
            // reads when it builds the ad view.
            fragment.setArguments(arg);
            addItem(new AdUnit(this, new Bridge(fragment)));
        } catch (Throwable t) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(CONTENT_ERROR_CODE, "loadContentPage error", t, CONTENT_ERROR_CODE + "_"));
        }
    }

    /**
     * Adapts a ContentFragment to the ContentAdBase contract, forwarding the fragment's callbacks
     * to the ad data and to the app's video listener.
     */
    public static final class Bridge extends ContentAdBase {

        public ContentFragment contentFragment;

        @Override
        public Fragment createFragment() {
            return contentFragment;
        }

        @Override
        public void setPageListener(ZJContentAdPageListener pageListener) {
        }

        /**
         * Must be called while contentFragment is non-null, that is before onDestroy. The listener
         * is read on every event rather than captured, so replacing or clearing
         * super.videoListener later affects the events that follow.
         */
        @Override
        public void setVideoListener(ZJContentAdVideoListener videoListener) {
            super.videoListener = videoListener;
            contentFragment.registerCallback(ContentFragment.EVENT_SET_VIDEO_CALLBACK, new ContentVideoCallback() {

                @Override
                public void onVideoPlayStart(final ContentPlayEvent event) {
                    if(Bridge.this.videoListener != null) {
                        Bridge.this.videoListener.onVideoPlayStart(buildContentItem(event));
                    }
                }

                @Override
                public void onVideoPlayPaused(ContentPlayEvent event) {
                    if(Bridge.this.videoListener != null) {
                        Bridge.this.videoListener.onVideoPlayPaused(buildContentItem(event));
                    }
                }

                @Override
                public void onVideoPlayResume(ContentPlayEvent event) {
                    if(Bridge.this.videoListener != null) {
                        Bridge.this.videoListener.onVideoPlayResume(buildContentItem(event));
                    }
                }

                @Override
                public void onVideoPlayCompleted(ContentPlayEvent event) {
                    if(Bridge.this.videoListener != null) {
                        Bridge.this.videoListener.onVideoPlayCompleted(buildContentItem(event));
                    }
                }
            });
        }

        /**
         * Registering in the constructor puts the page callback in place before the fragment
         * reaches onViewCreated, where onPageReady fires and triggers the exposure.
         */
        public Bridge(ContentFragment fragment) {
            logTag = CONTENT_ERROR_CODE;
            contentFragment = fragment;
            contentFragment.registerCallback(ContentFragment.EVENT_SET_PAGE_CALLBACK, new ContentPageCallback() {
                @Override
                public void onPageReady() {
                    getAdDataOrEmpty().expose();
                }

                @Override
                public void onPageLoaded() {
                    //do nothing
                }

                @Override
                public void onLoadDataError(String s) {
                    // Data-load failures from the ad view surface as errorCode993006, carrying the
                    // view's message text.
                    getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, s);
                }
            });
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            contentFragment = null;
        }

        /**
         * Returns true only when the fragment still exists and its ad view consumed the back key;
         * otherwise the caller falls back to default back handling.
         */
        public boolean onBackPressed() {
            return contentFragment != null && contentFragment.handleBackKey(KeyEvent.KEYCODE_BACK);
        }

        /**
         * Copies the id and the duration. For example, an event ("abc", 30) yields an item with id
         * "abc", videoDuration 30 and materialType 1.
         */
        public static ZJContentAdItem buildContentItem(ContentPlayEvent event) {
            ZJContentAdItem item = new ZJContentAdItem();
            item.id = event.contentId;
            item.materialType = 1;
            item.videoDuration = event.videoDuration;
            return item;
        }
    }
}
