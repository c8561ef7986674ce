package com.zj.zjsdkplug.internal.adloader2;

import android.app.Activity;
import android.app.Application;

import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener;
import com.zj.zjsdkplug.internal.PlugTestSupport;
import com.zj.zjsdkplug.internal.anythink.SdkInitAdapter;
import com.zj.zjsdkplug.internal.config3.PlatformConfig;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.ipddsp.DspSplashAdWrapper;
import com.zj.zjsdkplug.internal.platform.SdkVersionChecker;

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
 * Network 27 with personalized ads off: its splash goes to the SDM SDK, which has no fill, and
 * the request goes on to network 10's group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Network27SplashTest {
    ZJSplashAd loaded;
    Integer error;

    @Test
    public void sdmSplashWithoutFillHandsOnToTheNext() throws Exception {
        PlugTestSupport.initPlugin("app-27");
        SdkVersionChecker.InstanceHolder.getInstance().loadedPlatforms.add(27);
        NetworkFallbackTest.startSdk(10, "dsp-app");
        SdkInitAdapter.personalizedAd = false;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformConfig pc = new PlatformConfig();
        pc.key = "pos-splash-27";
        pc.type = 0;
        pc.strategies = new LinkedList<>();
        pc.groups = new LinkedList<>();
        pc.groups.add(NetworkFallbackTest.group(9f, 27, "sdm-splash-1"));
        pc.groups.add(NetworkFallbackTest.group(1f, 10, "dsp-splash-27"));
        new SplashAdLoader(activity, "pos-splash-27", 0, 0, new ZJSplashAdLoadListener() {
            @Override
            public void onAdLoaded(ZJSplashAd ad) {
                loaded = ad;
            }

            @Override
            public void onError(int code, String message) {
                error = code;
            }
        }).startRequest(pc);
        PlugTestSupport.idleUntil(() -> loaded != null || error != null);
        assertNull(error);
        assertTrue(loaded instanceof DspSplashAdWrapper);
        assertEquals(1, AdFrequencyControl.RecordDbHelper.getInstance().getRecord("sdm-splash-1").second.startCount);
    }
}
