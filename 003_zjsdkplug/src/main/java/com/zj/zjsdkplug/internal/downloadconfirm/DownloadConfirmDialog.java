/*
 * Shows a sheet holding a WebView with an app's download details and relays the user's choice to a
 * DownloadConfirmCallBack. The constructor reads the orientation and builds the views and the
 * WebView once. show() then loads the URL, onStart sizes the window, and the WebView client
 * switches between the progress, content and reload views. The callback and the event bridge are
 * nulled after use, so repeated cancel or dismiss calls skip them.
 */
package com.zj.zjsdkplug.internal.downloadconfirm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.zj.zjsdk.R;
import com.zj.zjsdkplug.internal.log.Logger;

public class DownloadConfirmDialog extends Dialog implements View.OnClickListener {

    public static final String LOG_TAG = "ConfirmDialogWebView";

    public final Context context;
    /**
     * Nulled once onCancel has been delivered, so a later cancel() does not call it again.
     */
    public DownloadConfirmCallBack callback;
    /**
     * Optional bridge; dismiss() nulls it, so onDismiss fires at most once.
     */
    public AdDownloadListeners.AdEventBridge listener;
    public final String url;

    public ImageView closeButton;
    public ProgressBar progressBar;
    public ViewGroup contentContainer;
    public WebView webView;
    public Button reloadButton;
    public Button confirmButton;

    /**
     * Stays portrait unless the constructor can read another value; it decides the background in
     * initViews and the window size in onStart.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;

    public static final String RELOAD_LABEL = "重新加载";
    public static final String LOAD_ERROR_TEXT = "抱歉，应用信息获取失败";
    /**
     * Set by onReceivedError and reset before each load, so an onPageFinished that follows an
     * error leaves the reload view showing.
     */
    public boolean loadFailed = false;

    public DownloadConfirmDialog(Context context, String url, DownloadConfirmCallBack callback) {
        this(context, url, callback, null);
    }

    public DownloadConfirmDialog(Context context, String url, DownloadConfirmCallBack callback,
                                 AdDownloadListeners.AdEventBridge listener) {
        super(context, R.style.zjConfirmDialogFullScreen);
        this.context = context;
        this.callback = callback;
        this.listener = listener;
        this.url = url;
        try {
            // If reading the configuration throws, the portrait default stays.
            orientation = context.getResources().getConfiguration().orientation;
        } catch (Throwable ignore) {
        }
        // Window features must be requested before setContentView, which initViews calls next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    @Override
    public void cancel() {
        // Dialog.cancel also dismisses, so the bridge's onDismiss runs as well as the callback's
        // onCancel.
        super.cancel();
        if (callback != null) {
            callback.onCancel();
            callback = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
            listener = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Close sends onCancel and clears the callback first, so the dismiss that follows cannot
        // repeat it; confirm leaves the callback set and just dismisses.
        if (v == closeButton) {
            if (callback != null) {
                callback.onCancel();
                callback = null;
            }
            dismiss();
        } else if (v == confirmButton) {
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        } else if (v == reloadButton) {
            // Reload reuses the original URL, and loadPage resets loadFailed.
            loadPage(url);
        }
    }

    @Override
    public void onStart() {
        // Uses application-level display metrics. For example, a 2000 px tall portrait screen
        // gives a full-width window 1200 px tall at the bottom, and a 2400 px wide landscape
        // screen gives a window 1200 px wide on the end side.
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        Window dialogWindow = getWindow();
        // 去掉默认的间距
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = (int) (height * 0.6);
            p.gravity = Gravity.BOTTOM;
            p.windowAnimations = R.style.zjConfirmDialogAnimationUp;
        } else {
            p.width = (int) (width * 0.5);
            p.height = WindowManager.LayoutParams.MATCH_PARENT;
            p.gravity = Gravity.END;
        }
        p.dimAmount = 0.5f;
        // 设置生效
        dialogWindow.setAttributes(p);
        // Once the window is shown, its animations are reset to 0, so the slide-up style set above
        // is not kept after the first show.
        setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    Window window = getWindow();
                    window.setWindowAnimations(0);
                } catch (Throwable ignore) {
                }
            }
        });
    }

    @Override
    public void show() {
        // The page loads only after the window is up; a load exception is logged and onShow is
        // still sent.
        super.show();
        try {
            loadPage(url);
        } catch (Throwable t) {
            Logger.errorWithStack(LOG_TAG, "load error url:" + url, t);
        }
        if (listener != null) {
            listener.onShow();
        }
    }

    public final void initViews() {
        setContentView(R.layout.zj_confirm_dialog);
        View rootContainer = findViewById(R.id.zj_download_confirm_root);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootContainer.setBackgroundResource(R.drawable.zj_confirm_background_portrait);
        } else {
            rootContainer.setBackgroundResource(R.drawable.zj_confirm_background_landscape);
        }
        closeButton = findViewById(R.id.zj_download_confirm_close);
        closeButton.setOnClickListener(this);
        reloadButton = findViewById(R.id.zj_download_confirm_reload_button);
        reloadButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.zj_download_confirm_confirm);
        confirmButton.setOnClickListener(this);
        progressBar = findViewById(R.id.zj_download_confirm_progress_bar);
        contentContainer = findViewById(R.id.zj_download_confirm_content);
        initWebView();
    }

    public void setInstallLabel() {
        // Only the label changes; a click still goes to onConfirm.
        confirmButton.setText("立即安装");
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        FrameLayout webViewHolder = findViewById(R.id.zj_download_confirm_holder);
        // The WebView is created in code with the dialog's context and placed in the holder.
        // JavaScript is enabled, the named script interfaces are removed, and password saving and
        // file access are turned off.
        webView = new WebView(context);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.setWebViewClient(new ConfirmWebViewClient());
        webViewHolder.addView(webView);
    }

    public final void loadPage(String url) {
        // An empty or null URL shows the error text on a disabled button, so there is no reload to
        // try and the WebView is not asked to load.
        if (TextUtils.isEmpty(url)) {
            progressBar.setVisibility(View.GONE);
            contentContainer.setVisibility(View.GONE);
            reloadButton.setVisibility(View.VISIBLE);
            reloadButton.setText(LOAD_ERROR_TEXT);
            reloadButton.setEnabled(false);
        } else {
            loadFailed = false;
            Logger.logChunked("ZjSdk", Logger.formatMessage(LOG_TAG, "download confirm load url:" + url));
            webView.loadUrl(url);
        }
    }

    public class ConfirmWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A finish that follows an error in the same load keeps the reload view instead of
            // revealing the content.
            if (!loadFailed) {
                progressBar.setVisibility(View.GONE);
                reloadButton.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.logInfo("ZjSdk", Logger.formatMessage(LOG_TAG,
                    "doConfirmWithInfo onReceivedError:" + error + " " + request));
            // The request is not checked, so an error on any resource of the page switches the
            // dialog to the reload state.
            loadFailed = true;
            progressBar.setVisibility(View.GONE);
            contentContainer.setVisibility(View.GONE);
            reloadButton.setVisibility(View.VISIBLE);
            reloadButton.setText(RELOAD_LABEL);
            reloadButton.setEnabled(true);
        }
    }
}
