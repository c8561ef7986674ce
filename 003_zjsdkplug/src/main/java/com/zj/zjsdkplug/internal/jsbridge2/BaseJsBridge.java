/*
 * Common base for the web bridges: it holds the WebView, the user and app ids, and the name of the
 * page function that receives events. onEvent turns each callback into a javascript: URL call
 * posted to the main thread. Subclasses set jsCallbackName in their constructors.
 */
package com.zj.zjsdkplug.internal.jsbridge2;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.webintent.Callback;

public class BaseJsBridge implements Callback {
    public final WebView webView;
    public final String userId;
    public final String appId;
    /**
     * Must be set before the first onEvent; a null name would be concatenated into the script as
     * null.
     */
    public String jsCallbackName;

    public BaseJsBridge(WebView webView, String userId, String appId) {
        this.webView = webView;
        try {
            // Password saving is switched off for this WebView; any failure is ignored.
            webView.getSettings().setSavePassword(false);
        } catch (Throwable ignored) {
        }
        // A null userId is stored as an empty string.
        if (null == userId) userId = "";
        this.userId = userId;
        this.appId = appId;
    }

    @Override
    public void onEvent(final String type, final String data) {
        // Calls the page's JS callback on the main thread
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                WebView wv = webView;
                if (wv != null) {
                    try {
                        // Both arguments are escaped and quoted: type "a'b" with null data
                        // produces name('a\'b','null').
                        wv.loadUrl("javascript:" + jsCallbackName + "('" + escapeJs(type) + "','" + escapeJs(data) + "')");
                    } catch (Throwable t) {
                        Logger.errorWithStack("ZJWebView", "unknown error", t);
                    }
                }
            }
        });
    }

    private static String escapeJs(String s) {
        if (s == null) return "null";
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
