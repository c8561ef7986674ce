/*
 * Loads a content page (feed, horizontal feed, horizontal play feed or the default content page)
 * from the KsAdSDK and delivers it at once as an AdUnit, with no load callback involved.
 * ContentPageWrapper holds the page only as Object and reaches its getFragment, setPageListener,
 * setVideoListener and onBackPressed methods through reflection. Its listener setters store the
 * caller's listener on the base class and register an adapter that converts each SDK ContentItem
 * into a ZJContentAdItem before forwarding it. Exposure is reported once per wrapper, on the first
 * onAdShown.
 */
package com.zj.zjsdkplug.internal.kscontent;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdItem;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdPageListener;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdVideoListener;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.ad2.ContentAdBase;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class ContentPageLoader extends AbstractAdLoader {
    public static final String ERROR_CODE = "-8010";
    /**
     * Selects which kind of page load2 requests.
     */
    public final int pageType;

    public ContentPageLoader(AdRequestHandler adRequestHandler, AdStrategy adStrategy, int iPageType) {
        super(adRequestHandler, adStrategy, null);
        this.pageType = iPageType;
    }

    @Override
    public void load2() {
        try {
            KsLoadManager loadManager = KsAdSDK.getLoadManager();
            Object page;
            ContentPageWrapper wrapper;
            // A null load manager means the SDK is not initialised yet, so the request fails with
            // errorCode992006 before anything else happens.
            if (loadManager == null) {
                reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
                return;
            }
            long placementId;
            try {
                // The placement must parse as a long: for example, "123456" becomes 123456L, while
                // text such as "abc" fails with errorCode992007.
                placementId = Long.parseLong(this.requestConfig.placement);
            } catch (NumberFormatException e) {
                reportError(ErrorCodes.errorCode992007, "渠道配置错误");
                return;
            }
            KsScene scene = new KsScene.Builder(placementId).build();
            // 1: feed, 2: horizontal feed, 3: horizontal play feed, otherwise the content page
            if (this.pageType != 1) {
                if (this.pageType != 2) {
                    if (this.pageType == 3) {
                        page = loadManager.loadHorizontalPlayFeedPage(scene);
                    } else {
                        page = loadManager.loadContentPage(scene);
                    }
                } else {
                    page = loadManager.loadHorizontalFeedPage(scene);
                }
            } else {
                page = loadManager.loadFeedPage(scene);
            }
            // The load calls return the page directly, so it is wrapped and added right away.
            // Exceptions from loading or wrapping fall to the catch and are reported as
            // errorCode992002.
            wrapper = new ContentPageWrapper(page);
            addItem(new AdUnit(this, wrapper));
        } catch (Throwable th) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError("-8010", "loadContentPage error", th, "-8010_"));
        }
    }

    public static final class ContentPageWrapper extends ContentAdBase {
        /**
         * Set on the first onAdShown, so exposure is reported only once.
         */
        public boolean started;
        /**
         * Cleared by onDestroy; after that, reflective calls on it fail and their errors are
         * absorbed.
         */
        public Object page;

        public ContentPageWrapper(Object page) {
            this.logTag = ERROR_CODE;
            this.page = page;
        }

        /**
         * Only the id, material type and video duration are copied into the new item.
         */
        public static ZJContentAdItem convertItem(KsContentPage.ContentItem contentItem) {
            ZJContentAdItem adItem = new ZJContentAdItem();
            adItem.id = contentItem.id;
            adItem.materialType = contentItem.materialType;
            adItem.videoDuration = contentItem.videoDuration;
            return adItem;
        }

        @Override
        public Fragment createFragment() {
            Fragment fragment = null;
            try {
                // Any failure yields null: a null page after destroy, a missing method, or a
                // result that is not a Fragment.
                fragment = (Fragment) invokeGetFragment(this.page);
            } catch (Throwable unused) {
            }
            return fragment;
        }

        // The page is only known as Object, so its methods are reached through reflection.
        public final Object invokeGetFragment(Object page) throws Exception {
            // Passing null as the argument arrays selects and invokes the no-argument getFragment.
            return page.getClass().getMethod("getFragment", null).invoke(page, null);
        }

        @Override
        public void setPageListener(ZJContentAdPageListener listener) {
            // The listener is stored first, even when page is null and nothing gets registered.
            super.pageListener = listener;
            if (this.page != null) {
                try {
                    // The adapter reads the pageListener field at each callback instead of
                    // capturing the argument. A later change to that field therefore redirects
                    // forwarding, and setting it to null silences forwarding.
                    invokeSetPageListener(this.page, new KsContentPage.PageListener() {
                        @Override 
                        public void onPageEnter(KsContentPage.ContentItem contentItem) {
                            if (pageListener != null) {
                                pageListener.onPageEnter(convertItem(contentItem));
                            }
                        }

                        @Override 
                        public void onPageLeave(KsContentPage.ContentItem contentItem) {
                            if (pageListener != null) {
                                pageListener.onPageLeave(convertItem(contentItem));
                            }
                        }

                        @Override 
                        public void onPageResume(KsContentPage.ContentItem contentItem) {
                            if (pageListener != null) {
                                pageListener.onPageResume(convertItem(contentItem));
                            }
                        }

                        @Override 
                        public void onPagePause(KsContentPage.ContentItem contentItem) {
                            if (pageListener != null) {
                                pageListener.onPagePause(convertItem(contentItem));
                            }
                        }
                    });
                } catch (Throwable th) {
                    // Reflection failures are logged and not rethrown, so the caller's listener
                    // stays stored but receives no events.
                    Logger.logThrowable(th);
                }
            }
        }

        public final void invokeSetPageListener(Object t, KsContentPage.PageListener listener) throws Exception {
            // getMethod matches the exact parameter type PageListener; a page whose setter takes a
            // different type throws NoSuchMethodException.
            t.getClass().getMethod("setPageListener", new Class[]{KsContentPage.PageListener.class}).invoke(t, new Object[]{listener});
        }

        @Override
        public void setVideoListener(ZJContentAdVideoListener listener) {
            // Same pattern as setPageListener: the field is set first, and the adapter reads
            // videoListener on each callback.
            super.videoListener = listener;
            if (this.page != null) {
                try {
                    invokeSetVideoListener(this.page, new KsContentPage.VideoListener() {
                        @Override 
                        public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                            if (videoListener != null) {
                                videoListener.onVideoPlayStart(convertItem(contentItem));
                            }
                        }

                        @Override 
                        public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                            if (videoListener != null) {
                                videoListener.onVideoPlayPaused(convertItem(contentItem));
                            }
                        }

                        @Override 
                        public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                            if (videoListener != null) {
                                videoListener.onVideoPlayResume(convertItem(contentItem));
                            }
                        }

                        @Override 
                        public void onVideoPlayError(KsContentPage.ContentItem contentItem, int what, int extra) {
                            if (videoListener != null) {
                                // The SDK's what and extra error values are forwarded unchanged.
                                videoListener.onVideoPlayError(convertItem(contentItem), what, extra);
                            }
                        }

                        @Override 
                        public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                            if (videoListener != null) {
                                videoListener.onVideoPlayCompleted(convertItem(contentItem));
                            }
                        }
                    });
                } catch (Throwable th) {
                    Logger.logThrowable(th);
                }
            }
        }

        public final void invokeSetVideoListener(Object t, KsContentPage.VideoListener listener) throws Exception {
            t.getClass().getMethod("setVideoListener", new Class[]{KsContentPage.VideoListener.class}).invoke(t, new Object[]{listener});
        }

        public boolean onBackPressed() {
            boolean handled;
            try {
                // Returns false whenever the page cannot be asked, including after destroy, when
                // page is null.
                handled = invokeBackPressed(this.page);
            } catch (Throwable th) {
                Logger.logThrowable(th);
                handled = false;
            }
            return handled;
        }

        public final boolean invokeBackPressed(Object page) throws Exception {
            Object result = page.getClass().getMethod("onBackPressed", null).invoke(page, null);
            // A null or non-Boolean result counts as not handled.
            return (result instanceof Boolean) && ((Boolean) result).booleanValue();
        }

        @Override 
        public void onAdShown() {
            if (!this.started) {
                getAdDataOrEmpty().expose();
                this.started = true;
            }
        }

        @Override 
        public void onDestroy() {
            super.onDestroy();
            // After this, createFragment returns null and onBackPressed returns false, because
            // reflection on a null page throws and is caught.
            this.page = null;
        }
    }
}
