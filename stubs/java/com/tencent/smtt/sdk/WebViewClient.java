// Plain stand-in for the X5 web engine (com.tencent.smtt, its engine is not served here): the system web view under the X5 names, for the ad plug-in's pages.
package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

/** The X5 page callbacks, fed from the system web view's. */
public class WebViewClient extends android.webkit.WebViewClient {
    WebView x5View;

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    static WebResourceRequest wrap(final android.webkit.WebResourceRequest request) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return request.getUrl();
            }

            public String getMethod() {
                return request.getMethod();
            }

            public Map<String, String> getRequestHeaders() {
                return request.getRequestHeaders();
            }
        };
    }

    /**
     * The system calls this only from API 24, and its String overload is not bridged, so older
     * systems never reach the X5 url callbacks here, unlike X5.
     */
    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
        return shouldOverrideUrlLoading(x5View, wrap(request));
    }

    @Override
    public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                    final android.webkit.WebResourceResponse response) {
        onReceivedHttpError(x5View, wrap(request), new WebResourceResponse() {
            public int getStatusCode() {
                return response.getStatusCode();
            }

            public Map<String, String> getResponseHeaders() {
                return response.getResponseHeaders();
            }

            public InputStream getData() {
                return response.getData();
            }
        });
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                final android.webkit.WebResourceError error) {
        onReceivedError(x5View, wrap(request), new WebResourceError() {
            public int getErrorCode() {
                return error.getErrorCode();
            }

            public CharSequence getDescription() {
                return error.getDescription();
            }
        });
    }
}
