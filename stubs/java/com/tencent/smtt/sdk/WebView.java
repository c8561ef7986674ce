// Plain stand-in for the X5 web engine (com.tencent.smtt, its engine is not served here): the system web view under the X5 names, for the ad plug-in's pages.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

/** An X5 web view: a frame holding a system web view, which it hands every call to. */
public class WebView extends FrameLayout {
    private final android.webkit.WebView systemView;
    private final WebSettings settings;

    public WebView(Context context) {
        super(context);
        systemView = new android.webkit.WebView(context);
        addView(systemView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settings = new WebSettings(systemView.getSettings());
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void loadUrl(String url) {
        systemView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        systemView.loadUrl(url, headers);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        systemView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, final ValueCallback<String> callback) {
        systemView.evaluateJavascript(script, callback == null ? null : new android.webkit.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onReceiveValue(value);
            }
        });
    }

    public boolean canGoBack() {
        return systemView.canGoBack();
    }

    public void goBack() {
        systemView.goBack();
    }

    public void addJavascriptInterface(Object object, String name) {
        systemView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        systemView.removeJavascriptInterface(name);
    }

    public void setWebChromeClient(WebChromeClient client) {
        if (client != null) {
            client.x5View = this;
        }
        systemView.setWebChromeClient(client);
    }

    public void setWebViewClient(WebViewClient client) {
        if (client != null) {
            client.x5View = this;
        }
        systemView.setWebViewClient(client);
    }

    public void setDownloadListener(final DownloadListener listener) {
        systemView.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
            }
        });
    }

    public void destroy() {
        systemView.destroy();
    }
}
