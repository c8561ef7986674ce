// Plain stand-in for the X5 web engine (com.tencent.smtt, its engine is not served here): the system web view under the X5 names, for the ad plug-in's pages.
package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;

/** The X5 chrome callbacks, fed from the system web view's. */
public class WebChromeClient extends android.webkit.WebChromeClient {
    /**
     * Set by the last setWebChromeClient call, so a client shared by two views reports the last
     * one in this stub, unlike X5, which passes the calling view.
     */
    WebView x5View;

    public boolean onConsoleMessage(ConsoleMessage message) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
    }

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        return false;
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public boolean onConsoleMessage(final android.webkit.ConsoleMessage message) {
        return onConsoleMessage(new ConsoleMessage() {
            public String messageLevel() {
                return String.valueOf(message.messageLevel());
            }

            public String message() {
                return message.message();
            }

            public String sourceId() {
                return message.sourceId();
            }

            public int lineNumber() {
                return message.lineNumber();
            }
        });
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        onProgressChanged(x5View, newProgress);
    }

    @Override
    public boolean onJsAlert(android.webkit.WebView view, String url, String message, final android.webkit.JsResult result) {
        return onJsAlert(x5View, url, message, new JsResult() {
            public void confirm() {
                result.confirm();
            }

            public void cancel() {
                result.cancel();
            }
        });
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, final android.webkit.GeolocationPermissions.Callback callback) {
        onGeolocationPermissionsShowPrompt(origin, new GeolocationPermissionsCallback() {
            public void invoke(String o, boolean allow, boolean retain) {
                callback.invoke(o, allow, retain);
            }
        });
    }

    @Override
    public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> callback, FileChooserParams params) {
        return onShowFileChooser(x5View, new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] value) {
                callback.onReceiveValue(value);
            }
        }, params);
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        onReceivedTitle(x5View, title);
    }
}
