package com.zj.zjsdkplug.internal.dspnative;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdInteractionListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdLoadListener;
import com.zj.zjsdkplug.internal.PlugTestSupport;
import com.zj.zjsdkplug.internal.ad2.AbstractNativeAd;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.adconfig.AdConfigManager;
import com.zj.zjsdkplug.internal.adloader2.NativeAdLoader;
import com.zj.zjsdkplug.internal.config3.AdGroup;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.config3.PlatformConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Network 10's self-render ad through the native dispatcher: it loads, the app binds its views,
 * and the ad reports its show and a click on the bound view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DspNativeAdTest {
    List<ZJNativeAd> loaded;
    Integer error;
    int shown, clicked;

    @Test
    public void aNativeAdLoadsShowsAndTakesAClick() throws Exception {
        PlugTestSupport.initPlugin("app-native");
        AdConfig config = new AdConfig();
        config.adapterType = 10;
        config.codeId = "dsp-app";
        // Starts network 10's SDK the way the adapter table does, since no init ran.
        AdConfigManager.adapterClasses.get(10).getDeclaredConstructor().newInstance().initSdk(config, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdStrategy strategy = PlugTestSupport.strategy("dsp-native-1", null);
        // 3000 ms keeps a stalled load within idleUntil's 5 seconds.
        strategy.setTimeoutMs(3000);
        AdGroup group = new AdGroup();
        group.weight = 1f;
        group.strategies.add(strategy);
        PlatformConfig pc = new PlatformConfig();
        pc.key = "pos-native";
        pc.type = 7;
        pc.strategies = new LinkedList<>();
        pc.groups = new LinkedList<>();
        pc.groups.add(group);
        new NativeAdLoader(activity, "pos-native", 1, 1, 1, new ZJNativeAdLoadListener() {
            @Override
            public void onAdLoaded(List<ZJNativeAd> ads) {
                loaded = ads;
            }

            @Override
            public void onError(int code, String message) {
                error = code;
            }
        }).startRequest(pc);
        PlugTestSupport.idleUntil(() -> loaded != null || error != null);
        assertNull(error);
        AbstractNativeAd ad = (AbstractNativeAd) loaded.get(0);
        // This title is built from the placement, so it shows network 10's own ad was loaded.
        assertEquals("原生广告 dsp-native-1", ad.getTitle());

        // The listener is set before the views are bound, so the show reported on binding is
        // counted.
        ad.setInteractionListener(new ZJNativeAdInteractionListener() {
            @Override
            public void onNativeAdShow() {
                shown++;
            }

            @Override
            public void onNativeAdRenderFailed(int code, String msg) {
            }

            @Override
            public void onNativeAdClick() {
                clicked++;
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }
        });
        ZJNativeAdContainer container = new ZJNativeAdContainer(activity);
        TextView title = new TextView(activity);
        container.addView(title);
        // The container is put on screen before binding, so the show can be reported.
        activity.setContentView(container);
        ad.registerViewForInteraction(activity, container, Collections.singletonList(title), null);
        // The show is reported through the main looper, not during the registerViewForInteraction
        // call.
        PlugTestSupport.idleUntil(() -> shown > 0);
        // title is in the click list passed above, so its click must reach onNativeAdClick.
        title.performClick();
        // Further idling must not report the show a second time.
        assertEquals(1, shown);
        assertEquals(1, clicked);
    }
}
