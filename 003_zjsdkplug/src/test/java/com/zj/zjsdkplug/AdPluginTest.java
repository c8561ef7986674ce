package com.zj.zjsdkplug;

import static com.zj.zjsdkplug.HostRun.await;
import static com.zj.zjsdkplug.HostRun.pass;
import static com.zj.zjsdkplug.HostRun.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.zm.fissionsdk.api.interfaces.IFissionNative;

import com.zj.zjsdk.ZJConfig;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdInteractionListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.feed4.TtFeedNativeAd2;
import com.zj.zjsdkplug.internal.feed2.BaiduContainerNativeAd;
import com.zj.zjsdkplug.internal.octopus4.BiddingSplashAd;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.nativead5.NativeAdImpl;
import com.zj.zjsdkplug.internal.reward.ptg.PtgRewardVideoAdapter;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import zjconfig.ConfigServer;

/**
 * The ad plug-in as its host drives it, against the config server stand-in. The plug-in keeps its init state
 * in process-wide singletons, so the steps run in name order: a failed init first, then the real one. The
 * extra instrumented package gives this class a sandbox (class loader) of its own, so the singletons start
 * fresh whatever other plug-in tests ran before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "zjconfig")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdPluginTest {

    private static ConfigServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = HostRun.startServer();
        }
    }

    private static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        return activity;
    }

    /** Loads a splash ad; the ad, or the error as "code msg". */
    private static Object loadSplash(Activity activity, String posId) {
        AtomicReference<Object> result = new AtomicReference<>();
        ZjSdk.getAdApi().splashAd(activity, posId, 480, 800, new ZJSplashAdLoadListener() {
            @Override
            public void onAdLoaded(ZJSplashAd ad) {
                result.set(ad);
            }

            @Override
            public void onError(int code, String msg) {
                result.set(code + " " + msg);
            }
        });
        assertTrue("no answer to the splash load", await(() -> result.get() != null, 15000));
        return result.get();
    }

    private static String initWith(String appId, long waitMs) {
        AtomicReference<String> init = new AtomicReference<>();
        ZjSdk.init(RuntimeEnvironment.getApplication(), new ZJConfig(appId), new ZjSdk.ZjSdkInitListener() {
            @Override
            public void initSuccess() {
                init.set("ok");
            }

            @Override
            public void initFail(int code, String msg) {
                init.set(code + " " + msg);
            }
        });
        await(() -> init.get() != null, waitMs);
        return init.get();
    }

    @Test
    public void a_initWithoutAppIdIsIgnoredAndAdsAskForInit() {
        // An empty app id starts nothing and answers nothing; the first ad call then finds no init.
        assertNull(initWith(null, 2000));
        assertFalse(ZjSdk.isReady());
        Object answer = loadSplash(activity(), HostRun.SPLASH_ID);
        assertTrue(String.valueOf(answer), answer instanceof String && ((String) answer).startsWith("990004 "));
    }

    @Test
    public void b_initSucceedsWithTheServedConfig() {
        assertEquals("ok", initWith(HostRun.APP_ID, 15000));
    }

    @Test
    public void c_splashLoadsThroughTheServedStrategyShowsAndIsCounted() {
        Activity activity = activity();
        Object ad = loadSplash(activity, HostRun.SPLASH_ID);
        assertTrue(String.valueOf(ad), ad instanceof ZJSplashAd);
        List<String> events = new ArrayList<>();
        ((ZJSplashAd) ad).setAdInteractionListener(new ZJSplashAdInteractionListener() {
            @Override
            public void onSplashAdShow() {
                events.add("show");
            }

            @Override
            public void onSplashAdShowError(int code, String msg) {
                events.add("error " + code);
            }

            @Override
            public void onSplashAdClick() {
                events.add("click");
            }

            @Override
            public void onSplashAdClose() {
                events.add("close");
            }
        });
        FrameLayout container = new FrameLayout(activity);
        HostRun.content(activity).addView(container);
        ((ZJSplashAd) ad).show(container);
        pass(Duration.ofMillis(100));
        // the network ad was asked for under the placement id of the served tier
        assertEquals(1, withText(container, "dsp_splash_1").size());
        container.getChildAt(container.getChildCount() - 1).performClick();
        pass(Duration.ofSeconds(6));
        await(() -> events.contains("close"), 3000);
        assertEquals(List.of("show", "click", "close"), events);
        assertTrue("no shown count", await(() -> shownCount("dsp_splash_1") == 1, 5000));
    }

    @Test
    public void d_rewardedShowsRewardsAndReportsToTheServer() {
        Activity activity = activity();
        AtomicReference<ZJRewardedAd> ad = new AtomicReference<>();
        ZjSdk.getAdApi().rewardedAd(activity, HostRun.REWARD_ID, "user-1", "coins", false,
                new ZJRewardedAdLoadListener() {
                    @Override
                    public void onAdLoaded(ZJRewardedAd loaded) {
                        ad.set(loaded);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        throw new AssertionError(code + " " + msg);
                    }
                });
        assertTrue(await(() -> ad.get() != null, 15000));
        List<String> events = new ArrayList<>();
        ad.get().setAdInteractionListener(new ZJRewardedAdInteractionListener() {
            @Override
            public void onRewardedAdShow() {
                events.add("show");
            }

            @Override
            public void onRewardedAdShowError(int code, String msg) {
                events.add("error " + code);
            }

            @Override
            public void onRewardedAdClick() {
                events.add("click");
            }

            @Override
            public void onRewardVerify(String rewardInfo) {
                events.add("reward");
            }

            @Override
            public void onRewardedAdClose() {
                events.add("close");
            }
        });
        int before = server.events().size();
        ad.get().show(activity);
        pass(Duration.ofSeconds(4));
        withText(activity.getWindow().getDecorView(), "关闭").forEach(v -> v.performClick());
        await(() -> events.contains("close"), 3000);
        assertEquals(List.of("show", "reward", "close"), events);
        assertTrue("no events reported", await(() -> server.events().size() > before, 5000));
        assertTrue("reward not checked by the server: " + server.events(), await(() -> {
            for (Map<String, String> e : server.events()) {
                if ("reward".equals(e.get("kind")) && "true".equals(e.get("valid"))) {
                    return true;
                }
            }
            return false;
        }, 5000));
    }

    @Test
    public void e_unknownPlacementGives991001() {
        Object answer = loadSplash(activity(), "no_such_placement");
        assertTrue(String.valueOf(answer), answer instanceof String && ((String) answer).startsWith("991001 "));
    }

    @Test
    public void f_aNetworkRewardIsPassedOnOnlyWhenTheNetworkVerifiedIt() {
        PtgRewardVideoAdapter ad = new PtgRewardVideoAdapter(null);
        new AdUnit(null, ad);
        List<String> events = new ArrayList<>();
        ad.setAdInteractionListener(new ZJRewardedAdInteractionListener() {
            public void onRewardedAdShow() {}
            public void onRewardedAdShowError(int code, String msg) {}
            public void onRewardedAdClick() {}
            public void onRewardVerify(String rewardInfo) { events.add("reward"); }
            public void onRewardedAdClose() {}
        });
        ad.onRewardVerify(false, null);
        assertEquals(List.of(), events);
        ad.onRewardVerify(true, null);
        assertEquals(List.of("reward"), events);
    }

    @Test
    public void g_aLostOctopusSplashBidTellsTheNetworkTheWinningPrice() {
        List<Integer> lossPrices = new ArrayList<>();
        BiddingSplashAd ad = new BiddingSplashAd(new com.octopus.ad.SplashAd(null, "splash", null) {
            @Override
            public void sendLossNotice(int winPrice, String reason, String winner) {
                lossPrices.add(winPrice);
            }
        });
        BidResult result = new BidResult();
        result.firstEcpm = 500;
        result.secondEcpm = 300;
        ad.dispatchEvent(false, result);
        assertEquals(List.of(500), lossPrices);
    }

    @Test
    public void h_aClickOnATtFeedAdReachesTheHostAsAClick() {
        TtFeedNativeAd2 ad = new TtFeedNativeAd2(null);
        new AdUnit(null, ad);
        List<String> events = new ArrayList<>();
        ad.setInteractionListener(new ZJNativeAdInteractionListener() {
            public void onNativeAdShow() {}
            public void onNativeAdRenderFailed(int code, String msg) {}
            public void onNativeAdClick() { events.add("click"); }
            public void onDownloadTipsDialogShow() {}
            public void onDownloadTipsDialogDismiss() {}
        });
        ad.onAdClicked(null, null);
        ad.onAdCreativeClick(null, null);
        assertEquals(List.of("click", "click"), events);
    }

    @Test
    public void h_aBaiduShakeViewIsPutInTheGivenContainer() {
        View shake = new View(RuntimeEnvironment.getApplication());
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        assertTrue(baiduAd(shake).addShakeView(container, 100, 50, null));
        assertEquals(shake, container.getChildAt(0));
    }

    @Test
    public void h_aBaiduSlideViewIsPutInTheGivenContainer() {
        View slide = new View(RuntimeEnvironment.getApplication());
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        baiduAd(slide).addSlideView(container, 100, 50, 1, null);
        assertEquals(slide, container.getChildAt(0));
    }

    /** A Baidu feed ad whose network renders the given view for its shake and slide widgets. */
    private static BaiduContainerNativeAd baiduAd(View rendered) {
        return new BaiduContainerNativeAd((NativeResponse) Proxy.newProxyInstance(NativeResponse.class.getClassLoader(),
                new Class<?>[]{NativeResponse.class}, (proxy, method, args) -> method.getName().startsWith("render") ? rendered : null));
    }

    @Test
    public void h_aFissionShakeViewIsRenderedAtTheAskedSize() {
        List<Object> size = new ArrayList<>();
        fissionAd(size, new View(RuntimeEnvironment.getApplication()))
                .addShakeView(new FrameLayout(RuntimeEnvironment.getApplication()), 100, 50, null);
        assertEquals(List.of(100, 50), size);
    }

    @Test
    public void h_aFissionShakeViewIsPutInTheGivenContainer() {
        View shake = new View(RuntimeEnvironment.getApplication());
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        assertTrue(fissionAd(new ArrayList<>(), shake).addShakeView(container, 100, 50, null));
        assertEquals(shake, container.getChildAt(0));
    }

    /** A Fission native ad in a session; its network renders the given view and notes the size asked for. */
    private static NativeAdImpl fissionAd(List<Object> size, View rendered) {
        NativeAdImpl ad = new NativeAdImpl((IFissionNative) Proxy.newProxyInstance(IFissionNative.class.getClassLoader(),
                new Class<?>[]{IFissionNative.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("renderShakeView")) {
                        return null;
                    }
                    size.addAll(List.of(args[1], args[2]));
                    return rendered;
                }));
        new AdUnit(null, ad);
        return ad;
    }

    /** Shown count kept for a network placement in the plug-in's frequency database. */
    private static int shownCount(String networkPlacement) {
        SQLiteDatabase db = AdFrequencyControl.RecordDbHelper.getInstance().getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT show FROM rec WHERE id = ?", new String[]{networkPlacement})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
