package com.zj.zjsdkplug.internal.adloader2;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.zj.zjsdkplug.internal.PlugTestSupport;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.anythink.SdkInitAdapter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.config3.PlatformConfig;
import com.zj.zjsdkplug.internal.platform.SdkVersionChecker;
import com.zj.zjsdkplug.internal.sdmsplash.SdmSplashLoader;
import com.zj.zjsdkplug.internal.topon.TopOnSplashLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedList;

import static org.junit.Assert.assertTrue;

/**
 * Network 27's splash goes to TopOn when personalised ads are on, else to the SDM SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Network27SplashTest {

    @Test
    public void personalisedSplashGoesToTopOnElseToSdm() throws Exception {
        PlugTestSupport.initPlugin("app-27");
        SdkVersionChecker.InstanceHolder.getInstance().loadedPlatforms.add(27);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformConfig pc = new PlatformConfig();
        pc.key = "pos-splash-27";
        pc.type = 0;
        pc.strategies = new LinkedList<>();
        pc.groups = new LinkedList<>();
        // The request is never started here, so no listener is needed.
        SplashAdLoader loader = new SplashAdLoader(activity, "pos-splash-27", 0, 0, null);
        // The handler is only passed to requestAd, so this checks which loader is picked, not a
        // load.
        AdRequestHandler handler = new AdRequestHandler(Looper.getMainLooper(), loader, pc);
        AdStrategy strategy = NetworkFallbackTest.group(1f, 27, "splash-27").strategies.get(0);
        try {
            // The flag is static and read when requestAd picks the loader, so each branch sets it
            // right before asking.
            SdkInitAdapter.personalizedAd = true;
            assertTrue(loader.requestAd(strategy, handler) instanceof TopOnSplashLoader);
            SdkInitAdapter.personalizedAd = false;
            assertTrue(loader.requestAd(strategy, handler) instanceof SdmSplashLoader);
        } finally {
            // Cleared even on failure, so the static flag does not carry into other tests.
            SdkInitAdapter.personalizedAd = null;
        }
    }
}
