/*
 * Sets up a WebView for in-app web pages and tears it down again. configure applies the settings,
 * a WebChromeClient for titles, alerts, console output, geolocation prompts and file choosing, a
 * WebViewClient that routes URL loads through WebIntentHelper and logs load errors, and a download
 * listener; these anonymous clients capture the given Activity. File choosing spans two calls:
 * onShowFileChooser stores the WebView's callback in the static fileChooserCallback and opens a
 * picker, and the host must later pass the picker's result Intent to onFileChooserResult, which
 * delivers the URIs and clears the field. releaseWebView blanks, detaches and destroys a view.
 */
package com.zj.zjsdkplug.internal.webview2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zj.zjsdkplug.internal.device.DeviceInfo;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.webintent.WebIntentHelper;

import java.util.HashMap;
import java.util.Map;

public class WebViewHelper {

    public static final String tag = "ZJWebView";
    /**
     * Shared by every configured WebView, so only one chooser request can be pending at a time; a
     * newer request overwrites an older one.
     */
    public static ValueCallback<Uri[]> fileChooserCallback;

    /**
     * Stores the raw callback as the pending chooser callback and returns it.
     */
    public static ValueCallback setFileChooserCallback(ValueCallback valueCallback) {
        fileChooserCallback = valueCallback;
        return fileChooserCallback;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void configure(WebView webView, Activity activity, String referer, String ua) {
        WebSettings settings = webView.getSettings();
        String ua2 = settings.getUserAgentString();
        String ua3 = WebIntentHelper.buildUserAgent(ua);
        // The result of buildUserAgent is appended to the WebView's default user agent rather than
        // replacing it.
        settings.setUserAgentString(ua2 + ua3);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //适配33后，WebView废弃了很多方法
        if (DeviceInfo.getSdkInt() < 33) {
            try {
                // These methods are looked up by reflection because WebSettings no longer has them
                // at API 33. On older devices the cache gets 8 * 1024 * 1024 = 8388608 bytes in
                // the activity's cache directory. Any lookup or call failure is ignored.
                WebSettings.class.getMethod("setAppCacheMaxSize", long.class).invoke(settings, 8 * 1024 * 1024);
                WebSettings.class.getMethod("setAppCacheEnabled", boolean.class).invoke(settings, true);
                WebSettings.class.getMethod("setAppCachePath", String.class).invoke(settings, activity.getCacheDir().getAbsolutePath());
            } catch (Throwable ignore) {
            }
        }
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);
        settings.setTextZoom(100);
        // LOAD_NO_CACHE makes page loads go to the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //是否允许WebView访问文件数据
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        settings.setBlockNetworkImage(false);
        settings.setUseWideViewPort(true);
        // Lets an HTTPS page load HTTP subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Null or empty titles are skipped, so the activity keeps its previous title.
                if ((title != null) && (!title.isEmpty())) {
                    try {
                        activity.setTitle(title);
                    } catch (Throwable t) {
                        Logger.logThrowable(t);
                    }
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Logger.error("ZjSdk", Logger.formatMessage(tag, "onJsAlert[" + message + "]"));
                // The alert is logged and confirmed at once; returning true means the WebView
                // shows no dialog of its own.
                result.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Logger.logChunked("ZjSdk", Logger.formatMessage(tag, "console[" + cm.messageLevel() + ":" + cm.message() + "(" + cm.sourceId() +
                        "-" + cm.lineNumber() + ")]"));
                // Returning true marks the message as handled by this client.
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                try {
                    // Each outcome invokes the callback once: OK grants, Cancel and back-dismissal
                    // deny, and the third argument false means the decision is not retained.
                    new AlertDialog.Builder(activity)
                            .setMessage("是否允许 " + origin + " 获取您的位置信息？")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(origin, true, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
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
                } catch (Throwable t) {
                    Logger.logThrowable(t);
                    // If the dialog cannot be built or shown, the request is denied so the page is
                    // not left waiting for an answer.
                    callback.invoke(origin, false, false);
                }
            }

           @Override
           public boolean onShowFileChooser(WebView webView,ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
               // Returning true commits this class to answering the callback later through
               // onFileChooserResult; any earlier pending callback is overwritten.
               fileChooserCallback = valueCallback;
               WebIntentHelper.openImageChooser(activity);
               return true;
           }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based overload delegates to the String overload so both paths share
                // one decision.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean processed = WebIntentHelper.shouldOverrideUrlLoading(activity, url);
                if ((!processed) && url.contains("wx.tenpay.com") && (referer != null)) {
                    Map<String, String> extraHeaders = new HashMap<>(1);
                    if (referer.contains("merchant.example")) {
                        extraHeaders.put("Referer", "https://merchant.example");
                    }
                    view.loadUrl(url, extraHeaders);
                    processed = true;
                }
                return processed;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.error("ZjSdk", Logger.formatMessage(tag, "onReceivedError.url=" + failingUrl + "&code=" + errorCode + "&desc= " + description));
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                String req = null;
                Map<String, String> reqHeaders = null;
                // -21 is logged as the status when the response could not be read.
                int resCode = -21;
                Map<String, String> resHeaders = null;
                String content = null;
                try {
                    String method = request.getMethod();
                    String reqUrl = request.getUrl().toString();

                    req = method + ":" + reqUrl;
                    reqHeaders = request.getRequestHeaders();

                    resCode = errorResponse.getStatusCode();
                    resHeaders = errorResponse.getResponseHeaders();
                    // If any read here throws, the fields gathered so far are kept, the rest stay
                    // null, and the log line below is still written.
                    content = WebIntentHelper.readStream(errorResponse.getData());
                } catch (Throwable t) {
                    Logger.logThrowable(t);
                }
                Logger.error("ZjSdk", Logger.formatMessage(tag, "onReceivedHttpError.url=" + req + "&reqHeader=" + reqHeaders + "&resCode=" + resCode + "&resHeader=" + resHeaders + "&content=" + content));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                String req = request.getUrl().toString();
                int resCode = -21;
                String desc = null;

                // WebResourceError's code and description are read only from API 23, where they
                // exist; below that the log shows -21 and null.
                if (DeviceInfo.getSdkInt() >= 23) {
                    try {
                        resCode = error.getErrorCode();
                        desc = error.getDescription().toString();
                    } catch (Throwable t) {
                        Logger.logThrowable(t);
                    }
                }
                Logger.error("ZjSdk", Logger.formatMessage(tag, "onReceivedError.url=" + req + "&code=" + resCode + "&desc=" + desc));
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only the activity and URL are passed on; user agent, content disposition, MIME
                // type and length are not used.
                WebIntentHelper.onDownloadStart(activity, url);
            }
        });
    }

    /**
     * Does nothing unless a chooser request is pending. A null Intent, as after the user backs out
     * of the picker, delivers null, which the WebView takes as a cancelled choice.
     */
    public static void onFileChooserResult(Intent data) {
        if (fileChooserCallback != null ) {
            Uri[] result = null;
            if(data!=null){
                try {
                    // A single pick arrives as the data string; a multi-selection of three files
                    // arrives as ClipData and yields an array of three URIs. A failure while
                    // reading is logged and whatever result was built is still delivered.
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        result = new Uri[]{Uri.parse(dataString)};
                    } else {
                        // handle multi selection
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            result = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                result[i] = clipData.getItemAt(i).getUri();
                            }
                        }
                    }
                } catch (Throwable t) {
                    Logger.logThrowable(t);
                }
            }
            // The callback is answered even when result is null, then cleared so a second result
            // cannot be delivered to it.
            fileChooserCallback.onReceiveValue(result);
            fileChooserCallback = null;
        }
    }

    public static void releaseWebView(WebView webView) {
        if (webView != null) {
            // The page is replaced by an empty document and JavaScript is switched off before the
            // view is detached and destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.getSettings().setJavaScriptEnabled(false);
            // A failure to detach, such as when the view has no parent, is ignored.
            try {
                ((ViewGroup) webView.getParent()).removeView(webView);
            } catch (Throwable ignore) {
            }
            try {
                // The clients, which hold the activity, are cleared before destroy() so no
                // callback reaches them afterwards; destroy() comes last.
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);
                webView.removeAllViews();
                webView.destroy();
            } catch (Throwable ignore) {
            }
        }
    }


}
