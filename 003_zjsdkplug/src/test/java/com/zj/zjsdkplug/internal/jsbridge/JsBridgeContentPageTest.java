package com.zj.zjsdkplug.internal.jsbridge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.zj.zjsdk.activity.ZjExtActivity;
import com.zj.zjsdkplug.internal.PlugTestSupport;
import com.zj.zjsdkplug.internal.bridge.ContentActivity;
import com.zj.zjsdkplug.internal.sdk.AdContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        // Action 0 must succeed first, so that the later action-4 call runs on a bridge that has
        // answered once.
        assertEquals(0, bridge.invoke(0, null));

        assertEquals(0, bridge.invoke(4, "{\"posId\":\"content-1\"}"));
        // Robolectric only records the started intent and does not launch it, so the activity is
        // built from that intent further down.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZjExtActivity.class.getName(), started.getComponent().getClassName());
        // The host activity is ZjExtActivity. Extra "TA" names the class it hosts and extra "a"
        // carries the posId from the script's JSON.
        assertEquals(ContentActivity.class.getName(), started.getStringExtra("TA"));
        assertEquals("content-1", started.getStringExtra("a"));

        // Running the hosted page is what produces the result: with no placement behind
        // "content-1" it ends in an error.
        Robolectric.buildActivity(ZjExtActivity.class, started).setup();
        // The result reaches the WebView asynchronously, so the looper is idled until some script
        // has been evaluated.
        PlugTestSupport.idleUntil(() -> shadowOf(webView).getLastEvaluatedJavascript() != null);
        String event = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(event, event.startsWith("javascript:zjJSBridge.onEvent(4, "));
        assertTrue(event, event.contains("\"action\":1"));
    }
}
