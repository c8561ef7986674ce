package com.zj.zjsdkplug;

import static com.zj.zjsdkplug.HostRun.await;
import static com.zj.zjsdkplug.HostRun.pass;
import static com.zj.zjsdkplug.HostRun.screenshot;
import static com.zj.zjsdkplug.HostRun.withText;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.zj.zjsdk.ZJConfig;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdInteractionListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import zjconfig.ConfigServer;

/**
 * Start: the host's part and no more. Inits the ad plug-in with an app id against the config server stand-in,
 * then loads and shows a splash ad and a rewarded ad, printing every listener callback and saving a screenshot
 * of each ad (target/zjsdkplug-start/, or -Dzj.start.out=DIR).
 * Run: mvn -B test -Dtest=AdPluginStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdPluginStart {

    private static void say(String line) {
        System.out.println("[host] " + line);
    }

    @Test
    public void run() throws Exception {
        ConfigServer server = HostRun.startServer();
        say("config server " + server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout splashContainer = new FrameLayout(activity);
        activity.setContentView(splashContainer);

        // 1. init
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
        await(() -> init.get() != null, 15000);
        say("init: " + init.get());

        // 2. splash
        AtomicReference<ZJSplashAd> splash = new AtomicReference<>();
        AtomicReference<Boolean> splashClosed = new AtomicReference<>(false);
        ZjSdk.getAdApi().splashAd(activity, HostRun.SPLASH_ID, 480, 800, new ZJSplashAdLoadListener() {
            @Override
            public void onAdLoaded(ZJSplashAd ad) {
                say("splash onAdLoaded");
                splash.set(ad);
            }

            @Override
            public void onError(int code, String msg) {
                say("splash onError " + code + " " + msg);
                splashClosed.set(true);
            }
        });
        await(() -> splash.get() != null || splashClosed.get(), 15000);
        if (splash.get() != null) {
            splash.get().setAdInteractionListener(new ZJSplashAdInteractionListener() {
                @Override
                public void onSplashAdShow() {
                    say("splash onSplashAdShow");
                }

                @Override
                public void onSplashAdShowError(int code, String msg) {
                    say("splash onSplashAdShowError " + code + " " + msg);
                    splashClosed.set(true);
                }

                @Override
                public void onSplashAdClick() {
                    say("splash onSplashAdClick");
                }

                @Override
                public void onSplashAdClose() {
                    say("splash onSplashAdClose");
                    splashClosed.set(true);
                }
            });
            splash.get().show(splashContainer);
            await(() -> splashContainer.getChildCount() > 0, 5000);
            pass(Duration.ofMillis(100));
            say("screenshot " + screenshot(activity, "splash"));
            if (splashContainer.getChildCount() > 0) {
                splashContainer.getChildAt(splashContainer.getChildCount() - 1).performClick();
            }
            pass(Duration.ofSeconds(6));
            await(splashClosed::get, 5000);
        }

        // 3. rewarded
        AtomicReference<ZJRewardedAd> reward = new AtomicReference<>();
        AtomicReference<Boolean> rewardDone = new AtomicReference<>(false);
        ZjSdk.getAdApi().rewardedAd(activity, HostRun.REWARD_ID, "user-1", "coins", false,
                new ZJRewardedAdLoadListener() {
                    @Override
                    public void onAdLoaded(ZJRewardedAd ad) {
                        say("reward onAdLoaded, eCPM " + ad.getECPM());
                        reward.set(ad);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        say("reward onError " + code + " " + msg);
                        rewardDone.set(true);
                    }
                });
        await(() -> reward.get() != null || rewardDone.get(), 15000);
        if (reward.get() != null) {
            reward.get().setAdInteractionListener(new ZJRewardedAdInteractionListener() {
                @Override
                public void onRewardedAdShow() {
                    say("reward onRewardedAdShow");
                }

                @Override
                public void onRewardedAdShowError(int code, String msg) {
                    say("reward onRewardedAdShowError " + code + " " + msg);
                    rewardDone.set(true);
                }

                @Override
                public void onRewardedAdClick() {
                    say("reward onRewardedAdClick");
                }

                @Override
                public void onRewardVerify(String rewardInfo) {
                    say("reward onRewardVerify " + rewardInfo);
                }

                @Override
                public void onRewardedAdClose() {
                    say("reward onRewardedAdClose");
                    rewardDone.set(true);
                }
            });
            reward.get().show(activity);
            pass(Duration.ofMillis(100));
            say("screenshot " + screenshot(activity, "reward"));
            pass(Duration.ofSeconds(4));
            await(() -> false, 1500);
            for (View close : withText(activity.getWindow().getDecorView(), "关闭")) {
                close.performClick();
            }
            await(rewardDone::get, 5000);
        }

        // 4. what the server saw
        await(() -> false, 1500);
        for (Map<String, String> event : server.events()) {
            say("server event " + ConfigServer.describe(event));
        }
        server.stop();
    }
}
