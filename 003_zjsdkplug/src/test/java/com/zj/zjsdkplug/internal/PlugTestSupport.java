package com.zj.zjsdkplug.internal;

import android.os.Looper;

import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.endpoint.FallbackEndpointPool;
import com.zj.zjsdkplug.internal.platform.SdkVersionChecker;
import com.zj.zjsdkplug.internal.sdk.AdContext;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts the plug-in in the state its init leaves: an app context and id, network 10 on the class
 * path, and requests pointed at this machine's config server port (nothing need listen).
 */
public final class PlugTestSupport {
    private PlugTestSupport() {
    }

    public static void initPlugin(String appId) {
        // Any local port will do: nothing need listen there, and the requests stay on this
        // machine.
        System.setProperty(FallbackEndpointPool.SERVER_PROPERTY, "http://127.0.0.1:8790/");
        AdContext context = AdContext.AppSettingsHolder.instance;
        context.context = RuntimeEnvironment.getApplication();
        context.appId = appId;
        // Init would record network 10 as present; without it, network 10 strategies would not
        // count as loadable.
        SdkVersionChecker.InstanceHolder.getInstance().loadedPlatforms.add(10);
    }

    public static AdStrategy strategy(String placement, String extras) throws Exception {
        // The placement goes into the JSON unescaped, so it must not hold quotes. Null extras
        // become an empty object under "h"; "b" is network 10.
        AdStrategy strategy = new AdStrategy(new JSONObject("{\"a\":\"" + placement + "\",\"b\":10,\"h\":"
                + (extras == null ? "{}" : extras) + "}"));
        return strategy;
    }

    /** Runs the main looper until the condition holds or five seconds pass. */
    public static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // Unlike HostRun.await, this returns without a sign on timeout, so callers must assert on
        // the state afterwards.
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
