package com.zj.zjsdkplug;

import static com.zj.zjsdkplug.HostRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.zj.zjsdk.ZJConfig;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.api.v2.contentad.ZJContentAd;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdInteractionListener;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdItem;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdLoadListener;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdPageListener;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;
import com.zj.zjsdk.api.v2.mini.ZJMiniProgramAdLoadListener;
import com.zj.zjsdk.api.v2.movie.ZJMovieAd;
import com.zj.zjsdk.api.v2.movie.ZJMovieAdLoadListener;
import com.zj.zjsdk.api.v2.movie.ZJMovieInteractionListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdLoadListener;
import com.zj.zjsdkplug.internal.ratio.RatioFrameLayout;
import com.zj.zjsdkplug.internal.ratio.RatioMode;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import zjconfig.ConfigServer;

/**
 * The ad kinds past splash and rewarded, as a host asks for them through the host SDK against the config
 * server stand-in's placements: counts, the movie's picture, content pages and the mini program without
 * WeChat. Its own sandbox (the extra instrumented package) keeps the plug-in's singletons apart from the
 * other plug-in tests; the plug-in is initialised once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "zjconfig.kinds")
public class AdKindsTest {

    private static ConfigServer server;
    private static boolean initialised;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = HostRun.startServer();
        }
    }

    private static FragmentActivity activity() {
        if (!initialised) {
            AtomicReference<String> init = new AtomicReference<>();
            ZjSdk.init(RuntimeEnvironment.getApplication(), new ZJConfig(HostRun.APP_ID),
                    new ZjSdk.ZjSdkInitListener() {
                        @Override
                        public void initSuccess() {
                            init.set("ok");
                        }

                        @Override
                        public void initFail(int code, String msg) {
                            init.set(code + " " + msg);
                        }
                    });
            await(() -> init.get() != null, 15000);
            assertEquals("ok", init.get());
            initialised = true;
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(1);
        activity.setContentView(frame);
        return activity;
    }

    /** The first event of that kind the config server recorded for the placement, or null. */
    private static Map<String, String> serverEvent(String posId, String event) {
        for (Map<String, String> e : server.events()) {
            if (posId.equals(e.get("posid")) && event.equals(e.get("event"))) {
                return e;
            }
        }
        return null;
    }

    private static boolean serverSaw(String posId, String event) {
        return serverEvent(posId, event) != null;
    }

    @Test
    public void theCountAskedForIsTheCountDelivered() {
        FragmentActivity activity = activity();
        AtomicReference<Object> nativeAds = new AtomicReference<>();
        ZjSdk.getAdApi().nativeAd(activity, "zj_native_1", 480, 0, 3, new ZJNativeAdLoadListener() {
            @Override
            public void onAdLoaded(List<ZJNativeAd> ads) {
                nativeAds.set(ads);
            }

            @Override
            public void onError(int code, String msg) {
                nativeAds.set(code + " " + msg);
            }
        });
        AtomicReference<Object> expressAds = new AtomicReference<>();
        ZjSdk.getAdApi().nativeExpressAd(activity, "zj_express_1", 480, 300, 2, true,
                new ZJNativeExpressAdLoadListener() {
                    @Override
                    public void onAdLoaded(List<ZJNativeExpressAd> ads) {
                        expressAds.set(ads);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        expressAds.set(code + " " + msg);
                    }
                });
        await(() -> nativeAds.get() != null && expressAds.get() != null, 15000);
        assertTrue(String.valueOf(nativeAds.get()), nativeAds.get() instanceof List);
        assertEquals(3, ((List<?>) nativeAds.get()).size());
        assertTrue(String.valueOf(expressAds.get()), expressAds.get() instanceof List);
        assertEquals(2, ((List<?>) expressAds.get()).size());
    }

    @Test
    public void aMovieShowsThePictureItsNetworkGives() {
        FragmentActivity activity = activity();
        FrameLayout container = activity.findViewById(1);
        AtomicReference<Object> loaded = new AtomicReference<>();
        ZjSdk.getAdApi().movieAd(activity, "zj_movie_1", true, new ZJMovieAdLoadListener() {
            @Override
            public void onAdLoaded(ZJMovieAd ad) {
                loaded.set(ad);
            }

            @Override
            public void onError(int code, String msg) {
                loaded.set(code + " " + msg);
            }
        });
        await(() -> loaded.get() != null, 15000);
        assertTrue(String.valueOf(loaded.get()), loaded.get() instanceof ZJMovieAd);
        List<String> events = new ArrayList<>();
        ZJMovieAd ad = (ZJMovieAd) loaded.get();
        ad.setInteractionListener(new ZJMovieInteractionListener() {
            @Override
            public void onMovieAdShow() {
                events.add("show");
            }

            @Override
            public void onMovieAdClick() {
                events.add("click");
            }

            @Override
            public void onMovieAdClose() {
                events.add("close");
            }

            @Override
            public void onMovieAdCompleted() {
            }

            @Override
            public void onMovieAdRenderFailed(int code, String msg) {
                events.add("failed " + code + " " + msg);
            }

            @Override
            public int getSkipTime(int duration) {
                return duration;
            }
        });
        ad.show(activity, container);
        List<ImageView> pictures = new ArrayList<>();
        assertTrue("no picture arrived", await(() -> {
            pictures.clear();
            images(container, pictures);
            return !pictures.isEmpty() && pictures.get(0).getDrawable() instanceof BitmapDrawable;
        }, 5000));
        assertEquals("[show]", events.toString());
        assertTrue(serverSaw("zj_movie_1", "2"));
    }

    private static void images(View view, List<ImageView> out) {
        if (view instanceof ImageView) {
            out.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                images(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Shows a content placement's page; the events its listeners heard. */
    private static List<String> showContent(String posId) {
        FragmentActivity activity = activity();
        AtomicReference<Object> loaded = new AtomicReference<>();
        ZjSdk.getAdApi().contentAd(posId, 1, new ZJContentAdLoadListener() {
            @Override
            public void onAdLoaded(ZJContentAd ad) {
                loaded.set(ad);
            }

            @Override
            public void onError(int code, String msg) {
                loaded.set(code + " " + msg);
            }
        });
        await(() -> loaded.get() != null, 15000);
        assertTrue(String.valueOf(loaded.get()), loaded.get() instanceof ZJContentAd);
        ZJContentAd ad = (ZJContentAd) loaded.get();
        List<String> events = new ArrayList<>();
        ad.setInteractionListener(new ZJContentAdInteractionListener() {
            @Override
            public void onContentAdShow() {
                events.add("show");
            }

            @Override
            public void onContentAdShowError(int code, String msg) {
                events.add("error " + code);
            }
        });
        ad.setPageListener(new ZJContentAdPageListener() {
            @Override
            public void onPageEnter(ZJContentAdItem item) {
                events.add("enter");
            }

            @Override
            public void onPageLeave(ZJContentAdItem item) {
            }

            @Override
            public void onPageResume(ZJContentAdItem item) {
            }

            @Override
            public void onPagePause(ZJContentAdItem item) {
            }
        });
        ad.showAd(activity, 1);
        await(() -> events.contains("show"), 15000);
        return events;
    }

    @Test
    public void contentPagesShowAndReportTheirEvents() {
        // Network 1's page: entered, then shown (the plug-in counts it once it is on screen).
        assertEquals("[enter, show]", showContent("zj_content_1").toString());
        assertTrue(await(() -> serverSaw("zj_content_1", "2"), 15000));
        // Network 4's page counts as shown once its view is up, with no load error before it.
        assertEquals("[show]", showContent("zj_content_bd").toString());
        assertTrue(await(() -> serverSaw("zj_content_bd", "2"), 15000));
    }

    @Test
    public void aMiniProgramWithoutWechatEndsInThePluginsError() {
        FragmentActivity activity = activity();
        AtomicReference<String> result = new AtomicReference<>();
        ZjSdk.getAdApi().miniProgram("zj_mini_1", new ZJMiniProgramAdLoadListener() {
            @Override
            public void onAdLoaded() {
                result.set("loaded");
            }

            @Override
            public void onError(int code, String msg) {
                result.set(String.valueOf(code));
            }
        });
        await(() -> result.get() != null, 15000);
        // The only source (the WeChat launch) failed, so no source served: the plug-in's 992003.
        assertEquals("992003", result.get());
        Map<String, String> failure = serverEvent("zj_mini_1", "5");
        assertNotNull(failure);
        assertEquals("992002", failure.get("code"));
        assertEquals("未找到 WXAPI", failure.get("msg"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(serverSaw("zj_mini_1", "2"));
    }

    @Test
    public void aRatioViewAsWideAsItsParentTakesItsHeightFromTheRatio() {
        RatioFrameLayout view = new RatioFrameLayout(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setRatio(RatioMode.MODE_NONE, 2f);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(500, view.getMeasuredHeight());
    }
}
