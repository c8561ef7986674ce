package com.zj.zjsdkplug.internal.adloader2;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener;
import com.zj.zjsdkplug.internal.PlugTestSupport;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.adconfig.AdConfigManager;
import com.zj.zjsdkplug.internal.config3.AdGroup;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.config3.PlatformConfig;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.ipddsp.DspSplashAdWrapper;
import com.zj.zjsdkplug.internal.kuaishou2.KsFullScreenVideoLoader;
import com.zj.zjsdkplug.internal.nativead7.KsNativeAdLoader;
import com.zj.zjsdkplug.internal.platform.SdkVersionChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A splash placement whose first group is another network: that network's SDK is started from
 * the adapter table, its loader is picked by the dispatcher, it has no ad, and the request goes
 * on to network 10's group, which fills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkFallbackTest {
    ZJSplashAd loaded;
    Integer error;

    @Before
    public void setUp() throws Exception {
        PlugTestSupport.initPlugin("app-networks");
        SdkVersionChecker.InstanceHolder.getInstance().loadedPlatforms.add(1);
        startSdk(1, "90001");
        startSdk(10, "dsp-app");
    }

    static void startSdk(int network, String appId) throws Exception {
        AdConfig config = new AdConfig();
        config.adapterType = network;
        config.codeId = appId;
        AdConfigManager.adapterClasses.get(network).getDeclaredConstructor().newInstance().initSdk(config, true);
    }

    static AdGroup group(float weight, int network, String placement) {
        AdStrategy strategy = new AdStrategy();
        strategy.adType = network;
        strategy.placement = placement;
        strategy.ecpm = weight;
        strategy.setTimeoutMs(3000);
        AdGroup group = new AdGroup();
        group.weight = weight;
        group.strategies.add(strategy);
        return group;
    }

    @Test
    public void aNetworkWithoutFillHandsOnToTheNext() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformConfig pc = new PlatformConfig();
        pc.key = "pos-splash";
        pc.type = 0;
        pc.strategies = new LinkedList<>();
        pc.groups = new LinkedList<>();
        pc.groups.add(group(9f, 1, "4000001"));
        pc.groups.add(group(1f, 10, "dsp-splash-1"));
        SplashAdLoader loader = new SplashAdLoader(activity, "pos-splash", 0, 0, new ZJSplashAdLoadListener() {
            @Override
            public void onAdLoaded(ZJSplashAd ad) {
                loaded = ad;
            }

            @Override
            public void onError(int code, String message) {
                error = code;
            }
        });
        loader.startRequest(pc);
        PlugTestSupport.idleUntil(() -> loaded != null || error != null);
        assertNull(error);
        assertTrue(loaded instanceof DspSplashAdWrapper);
        // network 1 was really asked (its loader started), not skipped for want of a loader
        assertEquals(1, AdFrequencyControl.RecordDbHelper.getInstance().getRecord("4000001").second.startCount);
    }

    @Test
    public void networkOnesSplashTypesPickTheFormatsOtherNetworksDo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformConfig pc = new PlatformConfig();
        pc.key = "pos-splash";
        pc.type = 0;
        SplashAdLoader loader = new SplashAdLoader(activity, "pos-splash", 0, 0, null);
        AdRequestHandler handler = new AdRequestHandler(Looper.getMainLooper(), loader, pc);
        AdStrategy strategy = group(1f, 1, "4000001").strategies.get(0);
        // splash_type 1 is the full-screen format and 2 the native one, as for networks 3, 4, 6, 10 and 26
        strategy.extras.json.put("splash_type", 1);
        assertTrue(loader.requestAd(strategy, handler) instanceof KsFullScreenVideoLoader);
        strategy.extras.json.put("splash_type", 2);
        assertTrue(loader.requestAd(strategy, handler) instanceof KsNativeAdLoader);
    }
}
