/*
 * Exposes a JavaScript interface on either a platform WebView or an X5 WebView so page script can
 * trigger ad actions and receive events back. attachTo enables JavaScript, turns off password
 * saving, removes three built-in interfaces and registers a new bridge under ZJJSBridge;
 * removeBridge unregisters it. Page calls to invoke check the action and parameters, then pass
 * them to the single static ActionHandler shared by all bridges. Results return through
 * dispatchEvent, which formats a call to zjJSBridge.onEvent and runs it on the main thread, but
 * only after the page sends action 0 and before it sends -1.
 */
package com.zj.zjsdkplug.internal.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.log.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class JsBridge {
    public static final String BRIDGE_NAME = "ZJJSBridge";
    public com.tencent.smtt.sdk.WebView x5WebView;
    public WebView webView;
    public Activity activity;
    /**
     * Starts true, so dispatchEvent drops every event until the page calls invoke with action 0;
     * action -1 sets it back.
     */
    public boolean suspended = true;

    /**
     * Static, so the one handler set by setHandler serves every bridge instance; while it is null,
     * invoke returns 1 for any action, including 0 and -1.
     */
    public static ActionHandler handler;

    /**
     * Bound to the main looper; dispatchEvent posts script evaluation here because
     * JavascriptInterface methods run on a WebView background thread.
     */
    public final Handler mainHandler;

    /**
     * Constructor for the platform WebView case, leaving x5WebView null.
     */
    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
    
    public static void setHandler(ActionHandler actionHandler){
        handler = actionHandler;
    }

    /**
     * Nothing is queued while suspended, so events sent before action 0 are lost rather than
     * delivered later. The message is formatted on the calling thread; the platform WebView is
     * preferred when both fields are set, and with neither set only an error is logged.
     */
    public void dispatchEvent(final int action, final JSONObject msg) {
        if (!suspended) {
            final String message = formatEvent(action, msg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.evaluateJavascript(message, null);
                    }
                    else if (x5WebView != null) {
                        x5WebView.evaluateJavascript(message, null);
                    } else {
                        Logger.error("ZjSdk", Logger.formatMessage(BRIDGE_NAME, "webView is null object."));
                    }
                }
            });
        }
    }

    /**
     * Returns a status code: 0 for the start and stop actions, 1 without a handler, 2 for an
     * action outside Actions.SUPPORTED_ACTIONS, 3 for params that are not a valid JSON object or
     * lack posId, 4 for an empty posId, 10 if the handler throws, otherwise whatever the handler
     * returns.
     */
    @JavascriptInterface
    public int invoke(int action, String params) {
        if (handler != null) {
            // 2: action not supported
            int result = 2;
            if (action == 0) {
                suspended = false;
                result = 0;
            } else if (action == -1) {
                suspended = true;
                result = 0;
            } else {
                if (Actions.SUPPORTED_ACTIONS.contains(action)) {
                    AdSlotParams adSlotParams = parseParams(params);
                    if (adSlotParams == null) {
                        // params are not valid JSON
                        result = 3;
                    } else if (TextUtils.isEmpty(adSlotParams.posId)) {
                        result = 4;
                    } else {
                        try {
                            // The handler receives this bridge so it can later push results with
                            // dispatchEvent or add views with addViewToParent; any Throwable it
                            // raises is logged and mapped to 10.
                            result = handler.handle(this, action, adSlotParams);
                        } catch (Throwable t) {
                            Logger.warnWithStack(BRIDGE_NAME, "load error", t);
                            result = 10;
                        }
                    }
                }
            }

            return result;
        } else {
            // no handler registered
            return 1;
        }
    }

    @JavascriptInterface
    public String sdkVersion() {
        return ZjSdk.getSdkVersion(null);
    }

    /**
     * Objects that are not platform WebViews go to the X5 branch inside a try, so an unrelated
     * type does nothing and a missing X5 class only logs an error. Password saving and interface
     * removal sit in their own try, so a failure there still lets the bridge be registered.
     */
    public static void attachTo(Activity activity, Object webView) {
        if (webView instanceof WebView) {
            WebView thisWebView = (WebView) webView;
            thisWebView.getSettings().setJavaScriptEnabled(true);
            //关闭密码保存，并移除系统内置的 jsbridge 接口
            try {
                ((WebView) webView).getSettings().setSavePassword(false);
                ((WebView) webView).removeJavascriptInterface("searchBoxJavaBridge_");
                ((WebView) webView).removeJavascriptInterface("accessibilityTraversal");
                ((WebView) webView).removeJavascriptInterface("accessibility");
            } catch (Throwable ignore) {}
            // A new bridge is created on every attach, so its suspended flag starts at true again.
            thisWebView.addJavascriptInterface(new JsBridge(activity, thisWebView), BRIDGE_NAME);
        }
        else {
            try {
                if (webView instanceof com.tencent.smtt.sdk.WebView) {
                    ((com.tencent.smtt.sdk.WebView) webView).getSettings().setJavaScriptEnabled(true);
                    //关闭密码保存，并移除系统内置的 jsbridge 接口
                    try {
                        ((com.tencent.smtt.sdk.WebView) webView).getSettings().setSavePassword(false);
                        ((com.tencent.smtt.sdk.WebView) webView).removeJavascriptInterface("searchBoxJavaBridge_");
                        ((com.tencent.smtt.sdk.WebView) webView).removeJavascriptInterface("accessibilityTraversal");
                        ((com.tencent.smtt.sdk.WebView) webView).removeJavascriptInterface("accessibility");
                    } catch (Throwable ignore) {}
                    ((com.tencent.smtt.sdk.WebView) webView).addJavascriptInterface(new JsBridge(activity, (com.tencent.smtt.sdk.WebView) webView), BRIDGE_NAME);
                }
            } catch (Throwable e) {
                Logger.errorWithStack(BRIDGE_NAME, "env error", e);
            }
        }
    }

    /**
     * X5 is checked first; an object of neither type logs an error, and any Throwable, such as one
     * from a missing X5 class, is logged as failed.
     */
    public static void removeBridge(Object webView) {
        try {
            if (webView instanceof com.tencent.smtt.sdk.WebView) {
                ((com.tencent.smtt.sdk.WebView) webView).removeJavascriptInterface(BRIDGE_NAME);
            } else if (webView instanceof WebView) {
                ((WebView) webView).removeJavascriptInterface(BRIDGE_NAME);
            } else {
                Logger.error("ZjSdk", Logger.formatMessage(BRIDGE_NAME, "failed. class '" + webView.getClass().getName() + "' is not instanceof WebView."));
            }
        } catch (Throwable e) {
            Logger.errorWithStack(BRIDGE_NAME, "failed", e);
        }
    }

    /**
     * Constructor for the X5 case, leaving webView null so event delivery and addViewToParent use
     * x5WebView.
     */
    public JsBridge(Activity activity, com.tencent.smtt.sdk.WebView webView) {
        this.activity = activity;
        this.x5WebView = webView;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * Adds the view to the web view's parent, cast to ViewGroup, by posting to that parent so the
     * addition runs on its UI thread; with no web view or no parent the view is not added and
     * nothing is reported.
     */
    public void addViewToParent(final View view){
        ViewParent anchor = null;
        if (webView != null) {
            anchor = webView.getParent();
        } else if(x5WebView != null) {
            anchor = x5WebView.getParent();
        }
        if (anchor != null) {
            final ViewParent target = anchor;
            ((ViewGroup) anchor).post(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) target).addView(view);
                }
            });
        }
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the added escapes are not doubled
     * again. Example: action 5 with {"t":"it's"} gives javascript:zjJSBridge.onEvent(5,
     * '{"t":"it\'s"}').
     */
    public final String formatEvent(int action, JSONObject msg) {
        // escape so the JSON text stays inside the single-quoted JS string
        String json = msg.toString().replace("\\", "\\\\").replace("'", "\\'");
        return String.format(Locale.US,
                "javascript:zjJSBridge.onEvent(%1$d, '%2$s')",
                action, json);
    }

    /**
     * Returns null instead of throwing for JSON errors, including a missing posId, so invoke can
     * map both to 3.
     */
    public static AdSlotParams parseParams(String s) {
        try {
            return new AdSlotParams(s);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Success event with code 0 and no message.
     */
    public static JSONObject buildResponse(int action) {
        return buildMsgResponse(action, 0, null);
    }

    /**
     * Success event with code 0 that also carries the ecpm value.
     */
    public static JSONObject buildCodeResponse(int action, int ecpm) {
        return buildEcpmResponse(action, 0, null, ecpm);
    }

    public static JSONObject buildMsgResponse(int action, int code, String msg) {
        Map<String, Object> eventMsg = new HashMap<String, Object>();
        eventMsg.put("action", action);
        eventMsg.put("code", code);
        eventMsg.put("msg", msg);
        return new JSONObject(eventMsg);
    }

    public static JSONObject buildEcpmResponse(int action, int code, String msg, int ecpm) {
        Map<String, Object> eventMsg = new HashMap<String, Object>();
        eventMsg.put("action", action);
        eventMsg.put("code", code);
        eventMsg.put("msg", msg);
        eventMsg.put("ecpm", ecpm);
        return new JSONObject(eventMsg);
    }
}
