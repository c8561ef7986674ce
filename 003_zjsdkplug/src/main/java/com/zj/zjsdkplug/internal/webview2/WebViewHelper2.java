/*
 * Sets up a Tencent X5 (com.tencent.smtt) WebView hosted by an Activity, and tears one down
 * afterwards. configureWebView applies the settings and appends an extra user agent built by
 * WebIntentHelper. It also installs chrome, client and download callbacks. These log console
 * output and errors, ask the user about geolocation, and pass URLs and downloads to
 * WebIntentHelper. They also reload wx.tenpay.com pages with a Referer header. File picking spans
 * two calls that share the static filePathCallback. onShowFileChooser stores the page's callback
 * and opens a chooser. The host must later pass the chooser's result Intent to handleFileResult,
 * which delivers the result and clears the field. destroyWebView blanks, detaches and destroys a
 * view.
 */
package com.zj.zjsdkplug.internal.webview2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zj.zjsdkplug.internal.device.DeviceInfo;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.webintent.WebIntentHelper;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
public class WebViewHelper2 {
    public static final String LOG_TAG = "ZJWebView";
    /**
     * Holds one pending chooser callback only; a second onShowFileChooser before handleFileResult
     * replaces the first.
     */
    public static ValueCallback<Uri[]> filePathCallback;

    /**
     * Accepts a raw ValueCallback, assigns it unchecked and returns the argument as given.
     */
    public static ValueCallback setFilePathCallback(ValueCallback callback) {
        filePathCallback = callback;
        return callback;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(WebView webView, final Activity activity, final String referer, String extraUA) {

        WebSettings ws = webView.getSettings();
        // The extra part is appended to the engine's default string rather than replacing it, so
        // the default tokens come first.
        String ua = ws.getUserAgentString() + WebIntentHelper.buildUserAgent(extraUA);
        ws.setUserAgentString(ua);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);//设置适应Html5
        // 8388608 bytes is 8 × 1024 × 1024.
        ws.setAppCacheMaxSize(8388608);
        ws.setAllowFileAccess(true);
        ws.setAppCacheEnabled(true);
        // Uses the Activity's cache directory, so activity must be non-null here and in every
        // callback below.
        ws.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        ws.setDatabaseEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(true);// 支持缩放
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(true);
        ws.setTextZoom(100);
        // With LOAD_NO_CACHE, pages are fetched from the network each time even though the app
        // cache is enabled above.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //文件允许访问
        ws.setAllowFileAccess(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        ws.setLoadsImagesAutomatically(true);//支持自动加载图片
        ws.setDefaultTextEncodingName("utf-8");//设置编码格式
        ws.setBlockNetworkImage(false);
        ws.setUseWideViewPort(true);//设置webView推荐使用的窗口。使用html的viewpot，通常适合webview布局
        // The constant comes from android.webkit.WebSettings, not the X5 WebSettings; only its int
        // value is passed on.
        ws.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//webview从5.0开始默认不允许混合模式,https中不能加载http资源,需要设置开启。

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage msg) {
                // Returning true tells the engine the message has been handled.
                Logger.logChunked("ZjSdk", Logger.formatMessage(LOG_TAG, "console[" + msg.messageLevel() + ":" + msg.message() + "(" + msg.sourceId() + "-" + msg.lineNumber() + ")]"));
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                Logger.error("ZjSdk", Logger.formatMessage(LOG_TAG, "onJsAlert[" + message + "]"));
                // The alert is only logged and confirmed at once, so no dialog is shown and the
                // page's script carries on.
                jsResult.confirm();
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
                // 由用户决定是否向该页面提供位置信息
                try {
                    // Every exit calls callback.invoke exactly once: allow, deny, cancel, or a
                    // failure to build or show the dialog. retain is false, so the answer is not
                    // remembered for the origin.
                    new AlertDialog.Builder(activity)
                            .setMessage(origin + " 请求获取您的位置信息")
                            .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(origin, true, false);
                                }
                            })
                            .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(origin, false, false);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    callback.invoke(origin, false, false);
                                }
                            })
                            .show();
                } catch (Throwable e) {
                    Logger.logThrowable(e);
                    callback.invoke(origin, false, false);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Stored for handleFileResult. Returning true tells the engine this code handles
                // the chooser, so the callback still needs a value later.
                WebViewHelper2.filePathCallback = filePathCallback;
                WebIntentHelper.openImageChooser(activity);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Null or empty titles are skipped, so the Activity keeps its previous title.
                if (null != title && !title.isEmpty()) {
                    try {
                        activity.setTitle(title);
                    } catch (Throwable e) {
                        Logger.logThrowable(e);
                    }
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based callback delegates to the String overload, so both paths share
                // one decision.
                return this.shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // true means the view does not load the URL itself.
                boolean open = WebIntentHelper.shouldOverrideUrlLoading(activity, url);

                // 微信支付页面需要带 Referer 重新加载
                if (!open && url.contains("wx.tenpay.com") && referer != null) {
                    Map<String, String> header = new HashMap<>(1);
                    // The Referer header is set only when referer contains customer.example;
                    // otherwise the URL is reloaded with an empty header map.
                    if (referer.contains("customer.example")) {
                        header.put("Referer", "https://customer.example");
                    }
                    view.loadUrl(url, header);
                    return true;
                }

                return open;
            }


            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
                String url = null;
                Map<String, String> rHeaders = null;
                // -21 and the nulls stay in the log for any field not read before an exception.
                int code = -21;
                String content = null;
                Map<String, String> headers = null;
                try {
                    url = request.getMethod() + ":" + request.getUrl().toString();
                    rHeaders = request.getRequestHeaders();
                    code = response.getStatusCode();
                    headers = response.getResponseHeaders();
                    // Reads the whole error response body into the log line.
                    content = WebIntentHelper.readStream(response.getData());
                } catch (Throwable e) {
                    Logger.logThrowable(e);
                }
                Logger.error("ZjSdk", Logger.formatMessage(LOG_TAG, "onReceivedHttpError.url=" + url + "&reqHeader=" + rHeaders + "&resCode=" + code + "&resHeader=" + headers + "&content=" + content));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                String url = request.getUrl().toString();
                int code = -21;
                String desc = null;
                // Code and description are read only on API 23 (M) and up; below that the log
                // shows -21 and null.
                if (DeviceInfo.getSdkInt() >= Build.VERSION_CODES.M) {
                    try {
                        code = error.getErrorCode();
                        desc = error.getDescription().toString();
                    } catch (Throwable e) {
                        Logger.logThrowable(e);
                    }
                }
                Logger.error("ZjSdk", Logger.formatMessage(LOG_TAG, "onReceivedError.url=" + url + "&code=" + code + "&desc=" + desc));
            }

            // Older-style overload without @Override; it logs the fields the engine passes
            // directly.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.error("ZjSdk", Logger.formatMessage(LOG_TAG, "onReceivedError.url=" + failingUrl + "&code=" + errorCode + "&desc= " + description));
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Only the URL goes to WebIntentHelper; user agent, disposition, MIME type and
                // length are dropped.
                WebIntentHelper.onDownloadStart(activity, url);
            }
        });
    }

    /**
     * Call with the chooser's result Intent, or null. If a callback is stored, it is answered
     * exactly once and then cleared. If none is stored, nothing happens.
     */
    public static void handleFileResult(Intent data) {
        // 处理文件选择结果
        if (null != filePathCallback) {
            // Stays null when the Intent is null, carries neither data nor clip data, or reading
            // it throws; that null is still delivered.
            Uri[] results = null;
            try {
                if (data != null) {
                    // A single pick arrives as the data URI and takes precedence. Multiple picks
                    // arrive as ClipData, which is copied item by item.
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    } else {
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
            filePathCallback.onReceiveValue(results);
            // Cleared so a later result cannot reach a callback that has already been answered.
            filePathCallback = null;
        }

    }


    public static void destroyWebView(WebView mWebView) {
        if (mWebView != null) {
            // Replaces the current content with a blank page and turns off JavaScript before
            // teardown.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.getSettings().setJavaScriptEnabled(false);

            // 将webview从View Hierarchy中remove
            try {
                // Any failure, such as having no parent, is swallowed so the steps below still
                // run.
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                parent.removeView(mWebView);
            } catch (Throwable e) {
            }

            try {
                // Clients are detached and child views removed before destroy; any failure in
                // these steps is ignored.
                mWebView.setWebViewClient(null);
                mWebView.setWebChromeClient(null);
                ((ViewGroup) mWebView).removeAllViews();
                mWebView.destroy();
            } catch (Throwable e) {
            }

        }
    }

}
