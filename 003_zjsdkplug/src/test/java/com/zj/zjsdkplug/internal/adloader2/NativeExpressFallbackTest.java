package com.zj.zjsdkplug.internal.adloader2;

import android.app.Activity;
import android.app.Application;

import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;
import com.zj.zjsdkplug.internal.PlugTestSupport;
import com.zj.zjsdkplug.internal.config3.PlatformConfig;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.platform.SdkVersionChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A feed placement whose first group is network 38: the express dispatcher hands it to the Ezviz
 * feed loader, which has no ad, and the request goes on to network 10's group, which fills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeExpressFallbackTest {
    List<ZJNativeExpressAd> loaded;
    Integer error;

    @Test
    public void anEzvizFeedWithoutFillHandsOnToNetwork10() throws Exception {
        PlugTestSupport.initPlugin("app-networks");
        SdkVersionChecker.InstanceHolder.getInstance().loadedPlatforms.add(38);
        NetworkFallbackTest.startSdk(38, "ys-app");
        NetworkFallbackTest.startSdk(10, "dsp-app");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformConfig pc = new PlatformConfig();
        pc.key = "pos-feed";
        pc.type = 5;
        pc.strategies = new LinkedList<>();
        pc.groups = new LinkedList<>();
        pc.groups.add(NetworkFallbackTest.group(9f, 38, "5380001"));
        pc.groups.add(NetworkFallbackTest.group(1f, 10, "dsp-feed-1"));
        NativeExpressAdLoader loader = new NativeExpressAdLoader(activity, "pos-feed", 1, 0, 0, true, false,
                new ZJNativeExpressAdLoadListener() {
                    @Override
                    public void onAdLoaded(List<ZJNativeExpressAd> ads) {
                        loaded = ads;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        error = code;
                    }
                });
        loader.startRequest(pc);
        PlugTestSupport.idleUntil(() -> loaded != null || error != null);
        assertNull(error);
        assertTrue(!loaded.isEmpty());
        // network 38 was really asked (its feed loader started), not skipped for want of a loader
        assertEquals(1, AdFrequencyControl.RecordDbHelper.getInstance().getRecord("5380001").second.startCount);
    }
}
