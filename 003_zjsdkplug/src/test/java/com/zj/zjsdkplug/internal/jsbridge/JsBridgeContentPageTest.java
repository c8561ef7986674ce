package com.zj.zjsdkplug.internal.jsbridge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.zj.zjsdk.activity.ZjExtActivity;
import com.zj.zjsdkplug.internal.PlugTestSupport;
import com.zj.zjsdkplug.internal.bridge.ContentActivity;
import com.zj.zjsdkplug.internal.bridge.ContentAdManager;
import com.zj.zjsdkplug.internal.jsbridge2.AdJsBridge;
import com.zj.zjsdkplug.internal.sdk.AdContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page's script asks the bridge for a content page (action 4): the page opens in the host's
 * activity, and its result (no placement: an error) comes back to the script as an action-4 event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsBridgeContentPageTest {

    @Test
    public void contentPageOpensAndReportsBackToTheScript() throws Exception {
        PlugTestSupport.initPlugin("app-bridge");
        AdContext.AppSettingsHolder.instance.bindDeviceInfo();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final WebView webView = new WebView(activity);
        JsBridge bridge = new JsBridge(activity, webView);
        assertEquals(0, bridge.invoke(0, null));

        assertEquals(0, bridge.invoke(4, "{\"posId\":\"content-1\"}"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZjExtActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ContentActivity.class.getName(), started.getStringExtra("TA"));
        assertEquals("content-1", started.getStringExtra("a"));

        Robolectric.buildActivity(ZjExtActivity.class, started).setup();
        PlugTestSupport.idleUntil(() -> shadowOf(webView).getLastEvaluatedJavascript() != null);
        String event = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(event, event.startsWith("javascript:zjJSBridge.onEvent(4, "));
        assertTrue(event, event.contains("\"action\":1"));
    }

    @Test
    public void anAdRemovedTwiceLeavesThePageOnce() {
        PlugTestSupport.initPlugin("app-bridge");
        AdContext.AppSettingsHolder.instance.bindDeviceInfo();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        WebView webView = new WebView(activity);
        page.addView(webView);
        activity.setContentView(page);
        JsBridge bridge = new JsBridge(activity, webView);
        assertEquals(0, bridge.invoke(0, null));

        // A float ad (11) and an in-page content ad (5), each removed twice before the removal runs.
        assertEquals(0, bridge.invoke(11, "{\"posId\":\"float-1\"}"));
        ContentAdManager.setContainerView(new FrameLayout(activity));
        page.addView(ContentAdManager.getContainerView());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, page.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(0, bridge.invoke(11, "{\"posId\":\"float-1\",\"remove\":true}"));
            assertEquals(0, bridge.invoke(5, "{\"posId\":\"content-1\",\"remove\":true}"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.getChildCount());
    }

    @Test
    public void eventsKeepAsciiDigitsInAnArabicLocale() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            JsBridge bridge = new JsBridge(activity, new WebView(activity));
            assertEquals("javascript:zjJSBridge.onEvent(4, '{\"code\":0}')",
                    bridge.formatEvent(4, new JSONObject().put("code", 0)));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aQuoteInAnEventStaysInsideTheScriptString() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        new AdJsBridge(activity, webView, "u", "app").onEvent("msg", "{\"a\":\"it's done\"}");
        PlugTestSupport.idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals("javascript:zjJSAdSdkCallBack('msg','{\"a\":\"it\\'s done\"}')",
                shadowOf(webView).getLastLoadedUrl());
    }
}
