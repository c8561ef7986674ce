/*
 * Base class for the page bridges: it holds the WebView and the user and app ids, and implements
 * Callback by calling a named JavaScript function with an event name and a result. Subclasses set
 * callbackName in their constructors, and onEvent reads it when the posted task runs.
 */
package com.zj.zjsdkplug.internal.jsbridge3;

import android.os.Handler;
import android.os.Looper;

import com.tencent.smtt.sdk.WebView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.webintent.Callback;

public class JsBridge implements Callback {
    public final WebView webView;
    public final String userId;// 用户id
    public final String appId;
    public String callbackName;

    public JsBridge(WebView webView, String userId, String appId) {
        this.webView = webView;
        // Normalised so later string building never sees null.
        if (userId == null) {
            this.userId = "";
        } else {
            this.userId = userId;
        }
        this.appId = appId;
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    static String escapeJs(String value) {
        // Inside the surrounding quotes this becomes the string 'null' in JavaScript, not a null
        // value.
        if (value == null) {
            return "null";
        }
        // Backslashes are replaced first so the backslashes added for quotes and newlines are not
        // doubled; for example, it'd becomes it\'d.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void onEvent(String eventName, String result) {
        // Posted to the main looper because bridge methods are invoked off the UI thread, and
        // WebView calls belong on it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    try {
                        // For eventName "done" and result "1", the ad bridge loads
                        // javascript:zjJSAdSdkCallBack('done','1').
                        webView.loadUrl("javascript:" + callbackName + "('" + escapeJs(eventName) + "','"
                                + escapeJs(result) + "')");
                    } catch (Throwable e) {
                        Logger.errorWithStack("ZJWebView", "unknown error", e);
                    }
                }
            }
        });
    }
}
