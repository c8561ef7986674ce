package com.zj.zjsdkplug.internal.adloader2;

import android.app.Activity;
import android.app.Application;

import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdLoadListener;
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
 * A native placement whose first group is network 24: the native dispatcher hands it to the
 * Qumeng native loader, which has no ad, and the request goes on to network 10's group, which fills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Network24NativeTest {
    List<ZJNativeAd> loaded;
    Integer error;

    @Test
    public void aQumengNativeWithoutFillHandsOnToNetwork10() throws Exception {
        PlugTestSupport.initPlugin("app-networks");
        // initPlugin only marks network 10 as present; without 24, its group would be skipped
        // rather than asked.
        SdkVersionChecker.InstanceHolder.getInstance().loadedPlatforms.add(24);
        // Both SDKs are started the way the adapter table starts them, by
        // NetworkFallbackTest.startSdk.
        NetworkFallbackTest.startSdk(24, "qm-app");
        NetworkFallbackTest.startSdk(10, "dsp-app");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformConfig pc = new PlatformConfig();
        pc.key = "pos-native";
        pc.type = 7;
        pc.strategies = new LinkedList<>();
        pc.groups = new LinkedList<>();
        // The network 24 group is listed first, so it is asked before network 10's.
        pc.groups.add(NetworkFallbackTest.group(9f, 24, "7240001"));
        pc.groups.add(NetworkFallbackTest.group(1f, 10, "dsp-native-1"));
        NativeAdLoader loader = new NativeAdLoader(activity, "pos-native", 1, 0, 0, new ZJNativeAdLoadListener() {
            @Override
            public void onAdLoaded(List<ZJNativeAd> ads) {
                loaded = ads;
            }

            @Override
            public void onError(int code, String msg) {
                error = code;
            }
        });
        loader.startRequest(pc);
        PlugTestSupport.idleUntil(() -> loaded != null || error != null);
        // An error here would mean the request stopped at network 24 instead of going on.
        assertNull(error);
        assertTrue(!loaded.isEmpty());
        // network 24 was really asked (its native loader started), not skipped for want of a loader
        assertEquals(1, AdFrequencyControl.RecordDbHelper.getInstance().getRecord("7240001").second.startCount);
    }
}
