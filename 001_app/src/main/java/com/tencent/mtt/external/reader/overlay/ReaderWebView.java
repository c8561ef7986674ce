package com.tencent.mtt.external.reader.overlay;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view of an overlay ReaderView: shows the page a format reader hands over (a chm's
 * extracted page, a .doc turned into HTML), links followed in place, local files allowed.
 */
public class ReaderWebView extends WebView {

	/**
	 * Held for callers; the view itself does not read it.
	 */
	private ReaderConfig config;

	public ReaderWebView(Context context, final ReaderViewImplementor implementor) {
		super(context);
		// File access is allowed so that pages written to local storage can load.
		getSettings().setAllowFileAccess(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Every finished page, link targets included, ends the implementor's busy state.
				implementor.onPageFinished();
			}
		});
	}

	public void setConfig(ReaderConfig config) {
		this.config = config;
	}

	public ReaderConfig getConfig() {
		return config;
	}
}
