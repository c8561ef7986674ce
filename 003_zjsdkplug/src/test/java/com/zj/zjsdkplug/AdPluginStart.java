package com.zj.zjsdkplug;

import static com.zj.zjsdkplug.HostRun.await;
import static com.zj.zjsdkplug.HostRun.pass;
import static com.zj.zjsdkplug.HostRun.screenshot;
import static com.zj.zjsdkplug.HostRun.withText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zj.zjsdk.ZJConfig;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.activity.ZjExtActivity;
import com.zj.zjsdk.api.v2.contentad.ZJContentAd;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdInteractionListener;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdLoadListener;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdPageListener;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdVideoListener;
import com.zj.zjsdk.api.v2.draw.ZJDrawAd;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdInteractionListener;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdLoadListener;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdInteractionListener;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;
import com.zj.zjsdk.api.v2.h5.ZJH5Ad;
import com.zj.zjsdk.api.v2.h5.ZJH5AdInteractionListener;
import com.zj.zjsdk.api.v2.h5.ZJH5AdLoadListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdk.api.v2.mini.ZJMiniProgramAdLoadListener;
import com.zj.zjsdk.api.v2.movie.ZJMovieAd;
import com.zj.zjsdk.api.v2.movie.ZJMovieAdLoadListener;
import com.zj.zjsdk.api.v2.movie.ZJMovieInteractionListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdInteractionListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdLoadListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdInteractionListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener;
import com.zj.zjsdk.api.v2.tube.ZJTubeAd;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdConfig;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdInteractionListener;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdLoadListener;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdPageListener;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdVideoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import zjconfig.ConfigServer;

/**
 * Start: the host's part and no more. Inits the ad plug-in with an app id against the config server stand-in,
 * then loads and shows each ad kind asked for through the host SDK's class for it, printing every listener
 * callback and the events the config server records, and saving a screenshot per kind
 * (target/zjsdkplug-start/KIND.png, or -Dzj.start.out=DIR).
 * Kinds: -Dzj.start.kinds=splash,reward,interstitial,express,native,draw,movie,content,tube,h5,mini (the
 * default: all); another data file for the config server: -Dzjconfig.data=FILE.
 * Run: mvn -B test -Dtest=AdPluginStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdPluginStart {

    /**
     * Default order. -Dzj.start.kinds takes a subset or another order, comma separated, with
     * spaces trimmed.
     */
    static final String KINDS = "splash,reward,interstitial,express,native,draw,movie,content,tube,h5,mini";

    private ConfigServer server;
    private FragmentActivity activity;
    /**
     * How many server events are already printed, so each serverEvents call prints only the new
     * ones.
     */
    private int seenEvents;

    private static void say(String line) {
        System.out.println("[host] " + line);
    }

    /** A listener of the given host type that prints each callback as "kind method args" and keeps the last one. */
    @SuppressWarnings("unchecked")
    private static <T> T printing(Class<T> type, String kind, AtomicReference<String> last) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object methods such as toString, equals and hashCode are answered by the
            // AtomicReference, so they print nothing and do not touch last.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(last, args);
            }
            StringBuilder line = new StringBuilder(kind + " " + method.getName());
            // args is null for a callback with no arguments.
            for (Object arg : args == null ? new Object[0] : args) {
                line.append(' ').append(describe(arg));
            }
            say(line.toString());
            // last holds the method name, which the show steps await, e.g. "onSplashAdClose". Void
            // callbacks get null; a callback returning int must take that int as its first
            // argument.
            last.set(method.getName());
            // ZJMovieInteractionListener.getSkipTime: the host keeps the ad's own skip time.
            return method.getReturnType() == int.class ? args[0] : null;
        });
    }

    /** An argument as printed: a content or drama item by its id, anything else as it prints itself. */
    private static String describe(Object arg) {
        if (arg != null) {
            // Items are recognised by a public field named "id". Anything without one throws a
            // ReflectiveOperationException and prints through String.valueOf, so null prints
            // "null".
            try {
                return "item " + arg.getClass().getField("id").get(arg);
            } catch (ReflectiveOperationException notAnItem) {
                // printed as it is
            }
        }
        return String.valueOf(arg);
    }

    /** A fresh screen: a frame (id 1) filling the activity. */
    private FrameLayout screen() {
        // Replaces the activity's content, which drops the previous kind's views. Id 1 is also
        // where the tube fragment goes.
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(1);
        frame.setBackgroundColor(Color.WHITE);
        activity.setContentView(frame);
        return frame;
    }

    private void shot(Activity shown, String kind) throws Exception {
        pass(Duration.ofMillis(200));
        say(kind + " screenshot " + screenshot(shown, kind));
    }

    private void clickText(View root, String word) {
        // Clicks every view carrying the word, not just the first; if none is found, nothing is
        // clicked.
        for (View v : withText(root, word)) {
            v.performClick();
        }
    }

    /**
     * Depth-first in child order: the first ImageView, or null.
     */
    private static View firstPicture(View view) {
        if (view instanceof ImageView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstPicture(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Prints the events the config server recorded since the last call. */
    private void serverEvents() {
        // An await on a condition that is never true is a plain 800 ms wait, which gives the
        // server time to record events before they are read.
        await(() -> false, 800);
        List<Map<String, String>> events = server.events();
        // Starts at seenEvents, so events already printed are skipped.
        for (int i = seenEvents; i < events.size(); i++) {
            say("server event " + ConfigServer.describe(events.get(i)));
        }
        seenEvents = events.size();
    }

    @Test
    public void run() throws Exception {
        // One server for the whole run; every kind's events go into its one list.
        server = HostRun.startServer();
        say("config server " + server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        AtomicReference<String> init = new AtomicReference<>();
        ZjSdk.init(app, new ZJConfig(HostRun.APP_ID), new ZjSdk.ZjSdkInitListener() {
            @Override
            public void initSuccess() {
                say("initSuccess");
                init.set("ok");
            }

            @Override
            public void initFail(int code, String msg) {
                say("initFail " + code + " " + msg);
                init.set("fail");
            }
        });
        // The kinds run even after an init failure or timeout, and their own load errors then show
        // in the output.
        await(() -> init.get() != null, 15000);
        say("init: " + init.get());
        serverEvents();

        // Unknown kinds are printed and skipped, not failed.
        for (String kind : System.getProperty("zj.start.kinds", KINDS).split(",")) {
            kind = kind.trim();
            say("---- " + kind);
            switch (kind) {
                case "splash": splash(); break;
                case "reward": reward(); break;
                case "interstitial": interstitial(); break;
                case "express": express(); break;
                case "native": nativeAd(); break;
                case "draw": draw(); break;
                case "movie": movie(); break;
                // content and tube each run two placements, each under its own name and
                // screenshot.
                case "content": content("content", "zj_content_1"); content("content_bd", "zj_content_bd"); break;
                case "tube": tube("tube", "zj_tube_1"); tube("tube_tt", "zj_tube_tt"); break;
                case "h5": h5(); break;
                case "mini": mini(); break;
                default: say("unknown kind " + kind);
            }
            // Printed after each kind, so the server events appear under that kind's heading.
            serverEvents();
        }
        server.stop();
    }

    private void splash() throws Exception {
        FrameLayout container = screen();
        AtomicReference<String> last = new AtomicReference<>();
        AtomicReference<ZJSplashAd> ad = new AtomicReference<>();
        ZjSdk.getAdApi().splashAd(activity, HostRun.SPLASH_ID, 480, 800, new ZJSplashAdLoadListener() {
            @Override
            public void onAdLoaded(ZJSplashAd loaded) {
                say("splash onAdLoaded");
                ad.set(loaded);
            }

            @Override
            public void onError(int code, String msg) {
                say("splash onError " + code + " " + msg);
                last.set("onError");
            }
        });
        // Either a loaded ad or an onError in last ends the wait. After an error or a timeout, the
        // kind is skipped.
        await(() -> ad.get() != null || last.get() != null, 15000);
        if (ad.get() == null) {
            return;
        }
        // The printing listener writes into the same last as the load error, so the close await
        // sees the latest callback.
        ad.get().setAdInteractionListener(printing(ZJSplashAdInteractionListener.class, "splash", last));
        ad.get().show(container);
        await(() -> container.getChildCount() > 0, 5000);
        shot(activity, "splash");
        // Clicks the topmost child, the one added last.
        if (container.getChildCount() > 0) {
            container.getChildAt(container.getChildCount() - 1).performClick();
        }
        pass(Duration.ofSeconds(6));
        await(() -> "onSplashAdClose".equals(last.get()), 5000);
    }

    private void reward() throws Exception {
        screen();
        AtomicReference<String> last = new AtomicReference<>();
        AtomicReference<ZJRewardedAd> ad = new AtomicReference<>();
        // The static loader, with "user-1" as the user id.
        ZJRewardedAd.loadAd(activity, HostRun.REWARD_ID, "user-1", new ZJRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(ZJRewardedAd loaded) {
                say("reward onAdLoaded, eCPM " + loaded.getECPM());
                ad.set(loaded);
            }

            @Override
            public void onError(int code, String msg) {
                say("reward onError " + code + " " + msg);
                last.set("onError");
            }
        });
        await(() -> ad.get() != null || last.get() != null, 15000);
        if (ad.get() == null) {
            return;
        }
        ad.get().setAdInteractionListener(printing(ZJRewardedAdInteractionListener.class, "reward", last));
        ad.get().show(activity);
        shot(activity, "reward");
        pass(Duration.ofSeconds(4));
        await(() -> false, 1500);
        // Looks for "关闭" anywhere in the window, not just the content frame.
        clickText(activity.getWindow().getDecorView(), "关闭");
        await(() -> "onRewardedAdClose".equals(last.get()), 5000);
    }

    private void interstitial() throws Exception {
        screen();
        AtomicReference<String> last = new AtomicReference<>();
        AtomicReference<ZJInterstitialAd> ad = new AtomicReference<>();
        ZJInterstitialAd.loadAd(activity, "zj_interstitial_1", new ZJInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(ZJInterstitialAd loaded) {
                say("interstitial onAdLoaded, eCPM " + loaded.getECPM());
                ad.set(loaded);
            }

            @Override
            public void onError(int code, String msg) {
                say("interstitial onError " + code + " " + msg);
                last.set("onError");
            }
        });
        await(() -> ad.get() != null || last.get() != null, 15000);
        if (ad.get() == null) {
            return;
        }
        ad.get().setAdInteractionListener(printing(ZJInterstitialAdInteractionListener.class, "interstitial", last));
        ad.get().show(activity);
        shot(activity, "interstitial");
        View decor = activity.getWindow().getDecorView();
        // The interstitial is found by its "插屏" text in the window.
        List<View> panels = withText(decor, "插屏");
        if (!panels.isEmpty()) {
            // The ad's panel (the words' parent) takes the click.
            ((View) panels.get(0).getParent()).performClick();
        }
        pass(Duration.ofMillis(300));
        clickText(decor, "关闭");
        await(() -> "onInterstitialAdClose".equals(last.get()), 3000);
    }

    private void express() throws Exception {
        FrameLayout container = screen();
        AtomicReference<String> last = new AtomicReference<>();
        AtomicReference<List<ZJNativeExpressAd>> ads = new AtomicReference<>();
        ZjSdk.getAdApi().nativeExpressAd(activity, "zj_express_1", 480, 300, 2, true,
                new ZJNativeExpressAdLoadListener() {
                    @Override
                    public void onAdLoaded(List<ZJNativeExpressAd> loaded) {
                        // Reads loaded.get(0), so at least one ad is expected.
                        say("express onAdLoaded " + loaded.size() + " ads, eCPM " + loaded.get(0).getECPM());
                        ads.set(loaded);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        say("express onError " + code + " " + msg);
                        last.set("onError");
                    }
                });
        await(() -> ads.get() != null || last.get() != null, 15000);
        if (ads.get() == null) {
            return;
        }
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        container.addView(column);
        for (ZJNativeExpressAd ad : ads.get()) {
            FrameLayout slot = new FrameLayout(activity);
            // Each ad gets its own 300-pixel slot, stacked in the column.
            column.addView(slot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
            ad.setInteractionListener(printing(ZJNativeExpressAdInteractionListener.class, "express", last));
            ad.showAd(activity, slot);
        }
        shot(activity, "express");
        // Only the first slot is clicked and closed.
        FrameLayout first = (FrameLayout) column.getChildAt(0);
        if (first.getChildCount() > 0) {
            first.getChildAt(0).performClick();
        }
        clickText(first, "关闭");
        await(() -> "onNativeExpressAdClose".equals(last.get()), 3000);
    }

    private void nativeAd() throws Exception {
        FrameLayout container = screen();
        AtomicReference<String> last = new AtomicReference<>();
        AtomicReference<List<ZJNativeAd>> ads = new AtomicReference<>();
        ZjSdk.getAdApi().nativeAd(activity, "zj_native_1", 480, 0, 3, new ZJNativeAdLoadListener() {
            @Override
            public void onAdLoaded(List<ZJNativeAd> loaded) {
                say("native onAdLoaded " + loaded.size() + " ads, eCPM " + loaded.get(0).getECPM());
                ads.set(loaded);
            }

            @Override
            public void onError(int code, String msg) {
                say("native onError " + code + " " + msg);
                last.set("onError");
            }
        });
        await(() -> ads.get() != null || last.get() != null, 15000);
        if (ads.get() == null) {
            return;
        }
        // The host's own layout: one card (title, description, button) per ad.
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        container.addView(column);
        TextView firstTitle = null;
        for (ZJNativeAd ad : ads.get()) {
            ZJNativeAdContainer card = new ZJNativeAdContainer(activity);
            card.setBackgroundColor(Color.DKGRAY);
            // The ad's picture, fetched by the host from the URL the ad gives.
            ImageView picture = new ImageView(activity);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Fetched synchronously on the test thread. A failed fetch is printed, and the card is
            // still shown without a picture.
            try (InputStream in = new URL(ad.getImageUrl()).openStream()) {
                picture.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                say("native picture " + ad.getImageUrl() + ": " + e);
            }
            card.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(activity);
            title.setText(ad.getTitle());
            title.setTextSize(22);
            title.setTextColor(Color.WHITE);
            TextView desc = new TextView(activity);
            // Description and button text share one line, e.g. "A · B".
            desc.setText(ad.getDesc() + " · " + ad.getActionButtonText());
            desc.setTextColor(Color.WHITE);
            texts.addView(title);
            texts.addView(desc);
            card.addView(texts);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
            lp.bottomMargin = 16;
            column.addView(card, lp);
            ad.setInteractionListener(printing(ZJNativeAdInteractionListener.class, "native", last));
            // Only the title is registered as clickable; the card is the ad's container.
            ad.registerViewForInteraction(activity, card, Collections.singletonList(title), null);
            // The first card's title is kept for the click below.
            if (firstTitle == null) {
                firstTitle = title;
            }
        }
        shot(activity, "native");
        firstTitle.performClick();
        await(() -> "onNativeAdClick".equals(last.get()), 3000);
    }

    private void draw() throws Exception {
        FrameLayout container = screen();
        AtomicReference<String> last = new AtomicReference<>();
        AtomicReference<List<ZJDrawAd>> ads = new AtomicReference<>();
        AtomicReference<View> view = new AtomicReference<>();
        ZjSdk.getAdApi().drawAd("zj_draw_1", 1, 480, 800, new ZJDrawAdLoadListener() {
            @Override
            public void onAdLoaded(List<ZJDrawAd> loaded) {
                say("draw onAdLoaded " + loaded.size() + " ads, eCPM " + loaded.get(0).getECPM());
                ads.set(loaded);
            }

            @Override
            public void onError(int code, String msg) {
                say("draw onError " + code + " " + msg);
                last.set("onError");
            }
        });
        await(() -> ads.get() != null || last.get() != null, 15000);
        if (ads.get() == null) {
            return;
        }
        // Only the first loaded draw ad is rendered.
        ZJDrawAd ad = ads.get().get(0);
        ZJDrawAdInteractionListener printer = printing(ZJDrawAdInteractionListener.class, "draw", last);
        // A hand-written listener instead of the proxy, because render success must also keep the
        // rendered view and attach it.
        ad.setInteractionListener(new ZJDrawAdInteractionListener() {
            @Override
            public void onDrawAdShow() {
                printer.onDrawAdShow();
            }

            @Override
            public void onDrawAdClick() {
                printer.onDrawAdClick();
            }

            @Override
            public void onDrawAdClose() {
                printer.onDrawAdClose();
            }

            @Override
            public void onDrawAdRenderSuccess(View rendered) {
                printer.onDrawAdRenderSuccess(rendered);
                view.set(rendered);
                container.addView(rendered);
            }

            @Override
            public void onDrawAdRenderFailed(int code, String msg) {
                printer.onDrawAdRenderFailed(code, msg);
            }
        });
        // The view arrives through onDrawAdRenderSuccess, and the await below waits for it for up
        // to 5 s.
        ad.render(activity);
        await(() -> view.get() != null, 5000);
        shot(activity, "draw");
        if (view.get() != null) {
            view.get().performClick();
            // The close text is searched for only inside the rendered view.
            clickText(view.get(), "关闭");
        }
        await(() -> "onDrawAdClose".equals(last.get()), 3000);
    }

    private void movie() throws Exception {
        FrameLayout container = screen();
        AtomicReference<String> last = new AtomicReference<>();
        AtomicReference<ZJMovieAd> ad = new AtomicReference<>();
        ZjSdk.getAdApi().movieAd(activity, "zj_movie_1", true, new ZJMovieAdLoadListener() {
            @Override
            public void onAdLoaded(ZJMovieAd loaded) {
                say("movie onAdLoaded, eCPM " + loaded.getECPM());
                ad.set(loaded);
            }

            @Override
            public void onError(int code, String msg) {
                say("movie onError " + code + " " + msg);
                last.set("onError");
            }
        });
        await(() -> ad.get() != null || last.get() != null, 15000);
        if (ad.get() == null) {
            return;
        }
        ad.get().setInteractionListener(printing(ZJMovieInteractionListener.class, "movie", last));
        ad.get().show(activity, container);
        // The picture comes from the network's host (the config server) on the SDK's own thread.
        await(() -> false, 1500);
        shot(activity, "movie");
        // The picture is the ad's clickable creative.
        View picture = firstPicture(container);
        if (picture != null) {
            picture.performClick();
        }
        // After 6 s, "跳过" and then "关闭" are tried, and whichever is on screen gets clicked.
        pass(Duration.ofSeconds(6));
        clickText(container, "跳过");
        clickText(container, "关闭");
        await(() -> "onMovieAdClose".equals(last.get()), 3000);
    }

    private void content(String name, String posId) throws Exception {
        screen();
        AtomicReference<String> last = new AtomicReference<>();
        AtomicReference<ZJContentAd> ad = new AtomicReference<>();
        ZjSdk.getAdApi().contentAd(posId, 1, new ZJContentAdLoadListener() {
            @Override
            public void onAdLoaded(ZJContentAd loaded) {
                say(name + " onAdLoaded");
                ad.set(loaded);
            }

            @Override
            public void onError(int code, String msg) {
                say(name + " onError " + code + " " + msg);
                last.set("onError");
            }
        });
        await(() -> ad.get() != null || last.get() != null, 15000);
        if (ad.get() == null) {
            return;
        }
        ad.get().setInteractionListener(printing(ZJContentAdInteractionListener.class, name, last));
        ad.get().setPageListener(printing(ZJContentAdPageListener.class, name, last));
        ad.get().setVideoListener(printing(ZJContentAdVideoListener.class, name, last));
        // The 1 matches the id that screen() gives the frame.
        ad.get().showAd(activity, 1);
        shot(activity, name);
        // Hidden right after the shot, without any clicks.
        ad.get().hideAd();
        pass(Duration.ofMillis(200));
    }

    private void tube(String name, String posId) throws Exception {
        screen();
        AtomicReference<String> last = new AtomicReference<>();
        AtomicReference<ZJTubeAd> ad = new AtomicReference<>();
        ZJTubeAdConfig config = new ZJTubeAdConfig();
        config.userId = "user-1";
        config.freeEpisodeCount = 3;
        config.unlockEpisodeCount = 2;
        ZjSdk.getAdApi().tubeAd(posId, config, new ZJTubeAdLoadListener() {
            @Override
            public void onAdLoaded(ZJTubeAd loaded) {
                say(name + " onAdLoaded");
                ad.set(loaded);
            }

            @Override
            public void onError(int code, String msg) {
                say(name + " onError " + code + " " + msg);
                last.set("onError");
            }
        });
        await(() -> ad.get() != null || last.get() != null, 15000);
        if (ad.get() == null) {
            return;
        }
        ad.get().setInteractionListener(printing(ZJTubeAdInteractionListener.class, name, last));
        ad.get().setPageListener(printing(ZJTubeAdPageListener.class, name, last));
        ad.get().setVideoListener(printing(ZJTubeAdVideoListener.class, name, last));
        // The tube ad is a fragment placed into the frame with id 1. commitNow attaches it before
        // onResume is forwarded.
        activity.getSupportFragmentManager().beginTransaction().replace(1, ad.get().getFragmentObject()).commitNow();
        // The host forwards the lifecycle calls itself: onResume after attaching, and onDestroy
        // after removing.
        ad.get().onResume();
        shot(activity, name);
        // Prints whether the ad consumed the back press.
        say(name + " back press taken: " + ad.get().onBackPressed());
        activity.getSupportFragmentManager().beginTransaction().remove(ad.get().getFragmentObject()).commitNow();
        ad.get().onDestroy();
    }

    private void h5() throws Exception {
        screen();
        AtomicReference<String> last = new AtomicReference<>();
        AtomicReference<ZJH5Ad> ad = new AtomicReference<>();
        ZjSdk.getAdApi().h5Ad("zj_h5_1", new ZjUser("user-1", "Demo", ""), new ZJH5AdLoadListener() {
            @Override
            public void onAdLoaded(ZJH5Ad loaded) {
                say("h5 onAdLoaded");
                ad.set(loaded);
            }

            @Override
            public void onError(int code, String msg) {
                say("h5 onError " + code + " " + msg);
                last.set("onError");
            }
        });
        await(() -> ad.get() != null || last.get() != null, 15000);
        if (ad.get() == null) {
            return;
        }
        ad.get().setInteractionListener(printing(ZJH5AdInteractionListener.class, "h5", last));
        ad.get().show(activity);
        // The H5 ad opens its page by starting an activity, which Robolectric only records, so the
        // page is built here from that intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started == null) {
            say("h5 opened no page");
            return;
        }
        Activity page = Robolectric.buildActivity(ZjExtActivity.class, started).setup().get();
        await(() -> false, 1000);
        shot(page, "h5");
        // The back key: the page has no history, so it closes.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> "onH5AdClose".equals(last.get()), 3000);
    }

    /**
     * No screen: the mini program reports only through its load listener.
     */
    private void mini() {
        AtomicReference<String> result = new AtomicReference<>();
        ZjSdk.getAdApi().miniProgram("zj_mini_1", new ZJMiniProgramAdLoadListener() {
            @Override
            public void onAdLoaded() {
                say("mini onAdLoaded");
                result.set("loaded");
            }

            @Override
            public void onError(int code, String msg) {
                say("mini onError " + code + " " + msg);
                result.set("error");
            }
        });
        await(() -> result.get() != null, 15000);
    }
}
